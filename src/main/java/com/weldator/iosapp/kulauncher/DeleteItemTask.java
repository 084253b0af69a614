package com.weldator.iosapp.kulauncher;

/**
 * Deletes an item's row from the launcher database (run on the model's worker).
 */
public class DeleteItemTask implements Runnable {
	final LauncherModel model;
	final long itemId;

	public DeleteItemTask(LauncherModel model, long itemId) {
		this.model = model;
		// Only the id is kept. The row is deleted when run, not when built.
		this.itemId = itemId;
	}

	public void run() {
		model.deleteItem(itemId);
	}
}
