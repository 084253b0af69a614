/*
 * Confirmation callback for deleting an item. It takes the item out of the dock or the pages. A
 * recommended item is then marked with state 4 and its install is started; any other item is
 * removed from the model's items and its deletion is queued. In both cases the cached icon is
 * dropped and the item released.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;

import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;
import com.weldator.recommend.ApkInstaller;
import com.weldator.recommend.App;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.locks.Lock;

final class RecommendDeleteCallback implements ConfirmDialog.Callback {
		final Home.DockHost holder;
		final CustomItemBase info;

		RecommendDeleteCallback(final Home.DockHost holder, final CustomItemBase info) {
			this.holder = holder;
			this.info = info;
		}

		@Override
		public final void onConfirm() {
			// Not in the dock: remove it from the first workspace page holding it and from every container page
			if (!holder.home.dock.removeFromDock(info)) {
				// Both loops skip the first and last child, so with 5 children only indices 1 to 3
				// are visited.
				for (int i = 1; i < holder.home.pageList.getChildCount() - 1; i++) {
					final boolean removed = holder.home.getWorkspacePage(i).removeIcon(
							info);
					if (removed) {
						break;
					}
				}
				for (int i = 1; i < holder.home.pageContainer.getChildCount() - 1; i++) {
					holder.home.getContainerPage(i).removeIcon(info);
				}
			}

			final Intent intent = info.intent;
			if (intent != null && "recommendAlone".equals(intent.getStringExtra("type"))) {
				intent.putExtra("recommendstate", 4);
				holder.home.model.updateRecommend(info.itemId, intent);
				MobclickAgent.onEvent(holder.home, "recommend_delete_download");
				ApkInstaller.install(holder.home, new App(info.name
						.toString(), intent.getStringExtra("recommendIconURL"), intent
						.getStringExtra("recommendDownloadURL"), intent
						.getStringExtra("recommendPackageName")));
			} else {
				final LauncherModel model = holder.home.model;
				final long itemId = info.itemId;
				// items is changed under the model's write lock, and DeleteItemTask is queued only
				// after the lock is released.
				final Lock lock = model.itemsLock.writeLock();
				lock.lock();
				model.items.remove(itemId);
				lock.unlock();
				model.enqueue(new DeleteItemTask(model, itemId));
			}

			holder.home.iconCache.remove(info);
			info.release();
		}

		@Override
		public final void onCancel() {
		}
	}
