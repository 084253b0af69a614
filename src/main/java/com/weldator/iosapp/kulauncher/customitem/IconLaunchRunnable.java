/*
 * Runs the animation that zooms and fades the home grid or content container back into view around
 * one icon's position. run reads the screen mode from the host Home, and the icon index and dock
 * flag from the IconLaunchInfo. It finds the icon's point on screen, then scales the matching
 * container from a size where the icon fills the screen back down to normal, fading it in. The
 * pivot of that scale is derived from the icon's point, and a LaunchAnimationListener on the same
 * Home gets the animation's callbacks.
 */
package com.weldator.iosapp.kulauncher.customitem;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.weldator.iosapp.kulauncher.ContentPage;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LaunchAnimationListener;
import com.weldator.iosapp.kulauncher.SpringBoardPage;

//应用图标启动动画可执行体
 final class IconLaunchRunnable implements Runnable {
     /**
      * Launch request read once per run; its host.home, index and inDock select the container and
      * icon position.
      */
     final IconLaunchInfo params;
     IconLaunchRunnable(IconLaunchInfo info) {
         params = info;
     }

     public final void run() {
         Home home = params.host.home;
         int index = params.index;
         boolean inDock = params.inDock;
         View animView = null;//需要动画的view
         Point loc = null;//位置
         // Only screen modes 0 and 3 set animView; any other mode leaves it null, so nothing is
         // animated.
         switch (home.screenMode) {
         case 0:
             SpringBoardPage page = home.getCurrentPage();
             // With no current page animView stays null, and loc is read only inside the animView
             // check, so no animation starts.
             if (page != null) {
                 if (inDock) {
                     //在dock中
                     loc = home.dockView.getIconLocation(index);
                     // Dock icon locations are offset by the value read from dockView through
                     // ViewHelper.getY, so the dock's own offset is added to y.
                     loc.y += com.nineoldandroids.view.ViewHelper.getY(home.dockView);
                 } else {
                     loc = page.getIconLocation(index);
                 }
                 page.invalidate();
                 animView = home.pageContainer;
             }
             break;
         case 3:
             ContentPage content = home.getCurrentContentPage();
             if (content != null) {
                 animView = home.contentContainer;
                 loc = content.getIconLocation(index);
                 // Moves the icon x right by half the container width left over beyond one cell,
                 // e.g. width 1080 and cellWidth 270 add 405.
                 loc.x += (home.contentContainer.getWidth()-home.iconMetrics.cellWidth)/2;
                 loc.y += (int) com.nineoldandroids.view.ViewHelper.getY(home.contentPanel);
                 content.invalidate();
             }
             break;
         default:
         }
         
         if (animView != null) {
             //缩放动画
             float fromXDelta = loc.x;
             float toXDelta = loc.x + home.iconMetrics.iconSize;
             // The two scale bounds reduce to 0 and about the screen width, the span the icon's
             // edges should reach.
             float fromXScale = home.iconMetrics.screenWidth/2 - home.iconMetrics.screenWidth/2;
             float toXScale = home.iconMetrics.screenWidth/2 + home.iconMetrics.screenWidth/2;
             // Finds the fixed point of the scale that maps the icon span [x, x+iconSize] onto [0,
             // W]; this reduces to x/(W-iconSize) as a fraction of the view, e.g. x 450, icon 180,
             // W 1080 gives 0.5.
             float pivotXValue = (toXDelta*fromXScale - fromXDelta*toXScale)/(toXDelta+fromXScale-fromXDelta-toXScale)/home.iconMetrics.screenWidth;
             
             float fromYDelta = loc.y;
             float toYDelta = loc.y + home.iconMetrics.iconSize;
             float fromYScale = home.iconMetrics.screenHeight/2 - home.iconMetrics.screenHeight/2;
             float toYScale = home.iconMetrics.screenHeight/2+home.iconMetrics.screenHeight/2;
             float pivotYValue = (toYDelta*fromYScale - fromYDelta*toYScale)/(toYDelta+fromYScale-fromYDelta-toYScale)/home.iconMetrics.screenHeight;
             // Start scales stretch the icon to the full screen, so the container starts enlarged
             // and shrinks to 1; the height factor uses iconHeight.
             float xScaleValue = home.iconMetrics.screenWidth/home.iconMetrics.iconSize;
             float yScaleValue = home.iconMetrics.screenHeight/home.iconMetrics.iconHeight;
             if (Home.launchAnimStyle == 2) {
                 //不缩放
                 xScaleValue = 1.0f;
                 yScaleValue = 1.0f;
             }
             
             ScaleAnimation scale = new ScaleAnimation(xScaleValue, 1,yScaleValue,1, ScaleAnimation.RELATIVE_TO_SELF, pivotXValue,ScaleAnimation.RELATIVE_TO_SELF, pivotYValue);
             AlphaAnimation alpha = new AlphaAnimation(0, 1);
             // true makes the set's interpolator apply to both the scale and the fade.
             AnimationSet anim =new AnimationSet(true);
             anim.addAnimation(scale);
             anim.addAnimation(alpha);
             scale.setDuration(400);
             if (Home.launchAnimStyle == 2 || Home.launchAnimStyle == 3 || Home.launchAnimStyle == 4) {
                 //透明动画和缩放动画同时进行
                 alpha.setDuration(400);
             } else {
                 // Other styles fade in only over the second half: alpha starts at 200 ms and ends
                 // at 400 ms, together with the scale.
                 alpha.setStartOffset(200);
                 alpha.setDuration(200);
             }
             // The transform is not kept after the set ends; both children already end at scale 1
             // and full alpha.
             anim.setFillAfter(false);
             
             anim.setInterpolator(new AccelerateDecelerateInterpolator());
             
             anim.setAnimationListener(new LaunchAnimationListener(home));
             animView.startAnimation(anim);
         }
     }

 }
