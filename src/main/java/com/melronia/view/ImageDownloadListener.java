/*
 * Receives the main image download result and, for a non-null path, stores it and calls setImg,
 * which builds and shows the page; start and error events do nothing.
 */
package com.melronia.view;

import com.melronia.interfaces.IDownloadListener;

final class ImageDownloadListener implements IDownloadListener{
	private final InternalNewPage page;
	
	ImageDownloadListener(InternalNewPage page){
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
			page.imgPath=savePath;
			page.setImg();
		}
	}

}
