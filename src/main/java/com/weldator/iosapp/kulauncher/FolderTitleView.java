/*
 * Shows and edits a folder's title in an EditText laid over a fading background with a clear
 * button. show() loads the folder's title into the editor and fades the area in, hide() fades it
 * out, and both reach saveTitle, which commits a changed, non-blank title to the FolderItem and
 * asks Home's folder controller to rename the folder. The int state switches between display (0)
 * and editing (1). setState changes the alpha of the clear button and background, enables or
 * disables the clear button, and on entering display saves the title and drops the keyboard.
 * onFinishInflate must run before show, hide or setState, since they use the child views it looks
 * up.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;

public class FolderTitleView  extends FrameLayout{
	private View titleBackground;
	private FrameLayout titleArea;
	private LinearLayout clearButton;
	private Context context;
	EditText titleEditor ;
	private String folderTitle;
	private FolderItem folderInfo;
	/**
	 * Starts at -1, before the first setState, so either target state 0 or 1 differs from it and
	 * is applied; 0 is display, 1 is editing.
	 */
	int state = -1;
	private Handler handler = new Handler();
	
	static void showKeyboard(FolderTitleView view){
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to stay open until it is hidden explicitly, as
		// hideKeyboard does.
		manager.showSoftInput(view.titleEditor, InputMethodManager.SHOW_FORCED);
	}
	
	/** Puts the title into editing (clear button shown, text selected) with the keyboard up. */
	static void finishEditing(FolderTitleView view){
		view.setState(1, true);
		showKeyboard(view);
	}
	
	public FolderTitleView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public FolderTitleView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	public FolderTitleView(Context context){
		super(context);
		init();
	}
	
	private void init(){
		context = getContext();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children come from the folder_title layout, added into this frame, so every
		// findViewById below depends on this inflate.
		LayoutInflater.from(context).inflate(R.layout.folder_title, this);
		titleArea = (FrameLayout) findViewById(R.id.folder_title_area);
		titleBackground = findViewById(R.id.folder_title_bg);
		titleEditor = (EditText) findViewById(R.id.editFolderTitle);
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// The editor width is the full screen width in pixels minus the folder_distance dimension,
		// for example 1080 − 120 = 960 px, whatever this view's own measured width is.
		titleEditor.setWidth(metrics.widthPixels - (int) getResources().getDimension(R.dimen.folder_distance));
		
		clearButton = (LinearLayout) findViewById(R.id.folder_title_clear);
		clearButton.setOnClickListener(new FolderTitleClearListener(this));
	}
	
	public final void show(boolean inPlace, FolderItem folder){
		this.folderInfo = folder;
		this.folderTitle = folderInfo.getTitle();
		// A null title becomes "" so that setSelection(length) and the later equals checks have a
		// string to work on.
		if(folderTitle == null){
			folderTitle = "";
		}
		titleEditor.setText(folderTitle);
		// The caret goes to the end of the text before focus is requested.
		titleEditor.setSelection(folderTitle.length());
		titleEditor.requestFocus();
		
		Animation fadein = AnimationUtils.loadAnimation(context, R.anim.folder_title_fade_in);
		titleArea.startAnimation(fadein);
		setVisibility(View.VISIBLE);
		// No animation here, so the alpha jumps directly. Because setState acts only on a change
		// of state, a repeat call with the same inPlace reapplies nothing. With state 0, the save
		// step sees the editor text equal to folderTitle and only rewrites the same text.
		setState(inPlace ? 1 : 0, false);
	}
	
	public String getFolderTitle(){
		return folderTitle;
	}
	
	public final void hide(){
		Animation fadeout = AnimationUtils.loadAnimation(context, R.anim.folder_title_fade_out);
		// FolderTitleAnimationListener receives the fade-out's callbacks. The title is saved and
		// the keyboard dropped at once, not when the animation ends.
		fadeout.setAnimationListener(new FolderTitleAnimationListener(this));
		titleArea.startAnimation(fadeout);
		saveTitle(folderTitle, titleEditor.getText().toString());
		hideKeyboard();
		
	}
	
	final void setState(int state, boolean animate){
		// A call with the current state does nothing, which also avoids saving twice.
		if(state != this.state){
			this.state = state;
			if(this.state == 0){
				if(animate){
					com.nineoldandroids.animation.ObjectAnimator clearTitleAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(clearButton, "alpha", new float[]{1.0F, 0.0F});
					com.nineoldandroids.animation.ObjectAnimator titleBackgroundAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(titleBackground, "alpha", new float[]{1.0F, 0.0F});
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(titleBackgroundAnimator).with(clearTitleAnimator);
					animatorSet.start();
				}else{
					com.nineoldandroids.view.ViewHelper.setAlpha(clearButton, 0.0F);
					com.nineoldandroids.view.ViewHelper.setAlpha(titleBackground, 0.0F);
				}
				clearButton.setEnabled(false);
				titleEditor.setCursorVisible(false);
				// Entering display commits the typed text, or restores the previous title if the
				// typed text is blank or unchanged.
				saveTitle(folderTitle, titleEditor.getText().toString());
				hideKeyboard();
			}else if(this.state == 1){
				if(animate){
					com.nineoldandroids.animation.ObjectAnimator clearTitleAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(clearButton, "alpha", new float[]{0.0F, 1.0F});
					com.nineoldandroids.animation.ObjectAnimator titleBackgroundAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(titleBackground, "alpha", new float[]{0.0F, 1.0F});
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(titleBackgroundAnimator).with(clearTitleAnimator);
					animatorSet.start();
				}else{
					com.nineoldandroids.view.ViewHelper.setAlpha(clearButton, 1.0F);
					com.nineoldandroids.view.ViewHelper.setAlpha(titleBackground, 1.0F);
				}
				clearButton.setEnabled(true);
				titleEditor.setCursorVisible(true);
				// The caret is moved to the end, then the whole text is selected, so typing
				// replaces the title.
				titleEditor.setSelection(titleEditor.getText().length());
				titleEditor.selectAll();
			}
		}
	}
	
	private void hideKeyboard(){
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(titleEditor.getWindowToken(), 0);
	}
	
	private int getTrimTextLength(){
		return titleEditor.getText().toString().trim().length();
	}
	
	private void saveTitle(String oldTitle, String newTitle){
		// The title is committed only when both strings exist, they differ, and the new one is not
		// blank after trimming. For example, old "Games" and new "  " fall to the else branch, and
		// the editor shows "Games" again.
		if(oldTitle != null && newTitle != null && !oldTitle.equals(newTitle) && !newTitle.trim().equals("")){
			folderInfo.setTitle(newTitle);
			folderTitle = newTitle;
			// The rename reaches Home through the application object. If no Home is returned, only
			// the FolderItem and this view's copy of the title change.
			Home home = ((LauncherApplication)(LauncherApplication.appContext)).getHome();
			if(home != null){
				home.folderController.renameFolder(folderInfo, newTitle);
			}
		}else{
			titleEditor.setText(oldTitle);
		}
	}
	
	public interface TitleClickListener{
		public void onTitleClick();
	}
	
	TitleClickListener titleClickListener;
	
	public void setTitleClickListener(TitleClickListener listener){
		this.titleClickListener = listener;
		// The listener is kept in a package-visible field. The editor's click handler is a
		// FolderTitleActionListener built around this view.
		titleEditor.setOnClickListener(new FolderTitleActionListener(this));
	}
}
