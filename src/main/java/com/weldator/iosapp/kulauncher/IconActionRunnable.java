/*
 * Runs one icon action chosen by the dock host's mode, reading its arguments from the host's args
 * array. Modes 1 and 2 go to the page dispatcher and modes 4 and 5 to the secondary dispatcher,
 * each with a runnable that dispatches the mode again. Mode 0 shifts icons on a page, and mode 3
 * drives the folder animator of an icon. Any other mode clears args.
 */
package com.weldator.iosapp.kulauncher;

final class IconActionRunnable implements Runnable {
    final Home.DockHost holder;
    final Home home;

    IconActionRunnable(final Home.DockHost dockHost, final Home home) {
        this.holder = dockHost;
        this.home = home;
    }

    @Override
    public final void run() {
        this.holder.pendingAction = null;
        final int mode =  this.holder.mode;
        boolean enable = false;
        switch (mode) {
            case 1:
            case 2:
                // Only mode 1 enables the page dispatcher and mode 2 runs it disabled; the
                // secondary dispatcher below follows the same rule with modes 4 and 5.
                this.holder.pageDispatch.enabled = mode == 1;
                this.holder.pageDispatch.action = new DispatchPageRunnable(this, mode);
                this.holder.pageDispatch.run();
                return;
            case 4:
            case 5:
                if (mode == 4) {
                    enable = true;
                }
                this.holder.secondaryDispatch.enabled = enable;
                this.holder.secondaryDispatch.action = new SecondaryDispatchRunnable(this, mode);
                this.holder.secondaryDispatch.run();
                return;
            case 0:
                // args[0] is the page and args[1] and args[2] are the two pushIcons indices.
                // args[2] is kept as the home's pendingIndex, which the drop callbacks and
                // PushIconsRunnable later read and reset to -1.
                final SpringBoardPage targetPage = (SpringBoardPage) this.holder.args[0];
                final int j = (Integer) this.holder.args[2];
                targetPage.pushIcons((Integer) this.holder.args[1], j, true);
                this.holder.home.pendingIndex = j;
                return;
            case 3:
                // Mode 3 reads an icon from args[0]; an icon without an iconHelper is left
                // unchanged.
                final AppInfo icon = (AppInfo) this.holder.args[0];
                if (icon.iconHelper != null) {
                    if ((icon instanceof FolderItem)) {
                        final FolderItem folder = (FolderItem) icon;
                        // First pass for a folder: its BitmapHolder is wrapped in a FolderAnimator
                        // with a no-op end action, the drag is started, and the folder is stored
                        // as lastFolder.
                        if ((folder.iconHelper instanceof BitmapHolder)) {
                            final BitmapHolder bitmapHolder = (BitmapHolder) folder.iconHelper;
                            bitmapHolder.bindCache(this.holder.home.iconCache);
                            final FolderAnimator animator = new FolderAnimator(folder, bitmapHolder);
                            folder.iconHelper = animator;
                            animator.setOnEnd(new EmptyRunnable(this));
                            this.holder.home.dragController.startDrag();
                            this.holder.lastFolder = folder;
                        } else if ((folder.iconHelper instanceof FolderAnimator)) {
                            // Second pass: once the animator reports ready, the drag ends, a null
                            // item is put into the folder, and the pager moves to the folder's
                            // dock index if it has one, otherwise to its index on the current
                            // page.
                            if (((FolderAnimator) folder.iconHelper).isReady()) {
                                this.holder.home.skipUpdate = false;
                                this.holder.home.dragController.endDrag();
                                this.holder.busy = true;
                                this.holder.busy = false;
                                folder.putItem(null);
                                final int dockIndex = this.holder.home.dock.getDockIndex(folder);
                                if (dockIndex >= 0) {
                                    this.holder.home.pager.moveTo(dockIndex, true);
                                } else {
                                    final SpringBoardPage page = this.holder.home.getCurrentPage();
                                    this.holder.home.pager.moveTo(page.indexOf(folder), false);
                                }
                            }
                        }
                    } else if ((icon.iconHelper instanceof BitmapHolder)) {
                        // A plain icon is wrapped the same way, but its end action posts this mode
                        // back to the pager along with the icon.
                        final BitmapHolder bitmapHolder = (BitmapHolder) icon.iconHelper;
                        bitmapHolder.bindCache(this.holder.home.iconCache);
                        final FolderAnimator animator = new FolderAnimator(icon, bitmapHolder);
                        icon.iconHelper = animator;
                        animator.setOnEnd(new AddIconDelayedRunnable(this, mode, icon));
                        this.holder.home.dragController.startDrag();
                        this.holder.lastFolder = icon;
                    } else if ((icon.iconHelper instanceof FolderAnimator)) {
                        // When the animator is ready, any running drag is ended. busy stays set
                        // until CreateIconRunnable, run after the animation to 0, turns the icon
                        // into a folder and clears it.
                        if (((FolderAnimator) icon.iconHelper).isReady()) {
                            this.holder.home.skipUpdate = false;
                            if ((this.holder.home.dragController != null) && (this.holder.home.dragController.isDragging())) {
                                this.holder.home.dragController.endDrag();
                            }
                            this.holder.busy = true;
                            ((FolderAnimator) icon.iconHelper).animateTo(0, true, new CreateIconRunnable(this, icon));
                        }
                    }
                }
                return;
            default:
                this.holder.args = null;
                return;
        }
    }


}
