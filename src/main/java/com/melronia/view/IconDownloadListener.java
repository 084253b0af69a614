/*
 * Receives the icon download result: a non-null save path is stored on the page, and if the icon
 * view already exists a message asks the page's handler to draw it.
 */
package com.melronia.view;

import com.melronia.interfaces.IDownloadListener;

final class IconDownloadListener implements IDownloadListener{
	private final InternalNewPage page;
	
	IconDownloadListener(InternalNewPage page){
		this.page=page;
	}
	
	@Override
	public final void onStart() {
		
	}
	
	@Override
	public final void onError(Exception e) {
		
	}
	
	@Override
	public final void onCompleted(String savePath) {
		if(savePath!=null){
			page.iconImgPath=savePath;
            // Before the layout is built the icon view is null; setImg then reads the stored path
            // itself, so an early icon is not lost.
            if(page.iconImg!=null){
            	page.mHandler.sendEmptyMessage(InternalNewPage.MSG_SHOWICON);
            }
		}
	}

}
