/*
 * Handles the result of the automatic check from UpdateChecker.checkUpdate. For an update whose
 * file is already downloaded and not ignored, it shows a custom dialog wired to
 * DialogClickListener and DialogDismissListener through a shared choice code; for an update not
 * yet downloaded, it starts a silent download. Found or not found, the check time and the update
 * flag are saved, which restarts checkUpdate's one-day wait; no-Wi-Fi and time-out results save
 * nothing, so the next call can check again. It always clears UpdateChecker.checking and logs the
 * check.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weldator.common.analytics.CommonStats;
import com.weldator.common.network.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class UpdateReturnListener implements UmengUpdateListener {
	final Context context;
	final UmengUpdateListener delegate;

	UpdateReturnListener(Context context_) {
		context = context_;
		delegate = null;
	}

	public void onUpdateReturned(int ret, UpdateResponse response) {

		// Computed once, for both the branch below and the final event.
		boolean isDownloaded = UpdateChecker.isDownloaded(context, response);
		switch (ret) {
		case 0: // has update

			if (isDownloaded) {
				// An ignored version only logs the ignore event; no dialog is shown.
				if (UmengUpdateAgent.isIgnore(context, response)) {
					Map<String, String> extraValues = new HashMap<String, String>();
					extraValues.put("key_is_downloaded",
							String.valueOf(UpdateChecker.isDownloaded(context, response)));
					extraValues.put("key_target_version", response.version);

					MobclickAgent.onEvent(context, "evt_is_ignore_version",
							extraValues);
				} else {
					boolean show = false;

					File file = (null == response) ? null
							: UmengUpdateAgent.downloadedFile(context, response);

					boolean fileIsExist = (file != null);

					final boolean[] _IsClickUpdateDialog = new boolean[] { false };
					// Preset choice code 6, "not now", is kept if cancel or close is pressed; the
					// click listener may overwrite it, and the dismiss listener acts on it.
					final int[] updateOkId = new int[] { 6 };

					// The translucent, title-less theme leaves all of the dialog's look to the
					// inflated layout.
					final Dialog updateDialog = new Dialog(context,
							android.R.style.Theme_Translucent_NoTitleBar);
					LayoutInflater inflater = LayoutInflater.from(context);
					View updateView = inflater.inflate(
							R.layout.umeng_update_dialog_custom, null);

					View.OnClickListener listener = new DialogClickListener(updateOkId, _IsClickUpdateDialog, updateDialog);

					updateDialog.setOnDismissListener(new DialogDismissListener(updateOkId, file, context, response, fileIsExist));

					ConnectivityManager connManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifiInfo = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// A device without Wi-Fi has no Wi-Fi network info.
					if (wifiInfo != null)
						wifiInfo.getState();
					// The Wi-Fi warning shows only when Wi-Fi is off and no file exists, that is,
					// when pressing update would start a download.
					int wifiIndicatorVisibility = (!NetworkUtils.isWifiEnabled(context) && !fileIsExist) ? View.VISIBLE
							: View.GONE;

					updateView.findViewById(R.id.umeng_update_wifi_indicator)
							.setVisibility(wifiIndicatorVisibility);

					// All four buttons share one listener, which tells them apart by view id.
					updateView.findViewById(R.id.umeng_update_id_ok)
							.setOnClickListener(listener);
					updateView.findViewById(R.id.umeng_update_id_cancel)
							.setOnClickListener(listener);
					updateView.findViewById(R.id.umeng_update_id_ignore)
							.setOnClickListener(listener);
					updateView.findViewById(R.id.umeng_update_id_close)
							.setOnClickListener(listener);

					String _UMNewVersion = context
							.getString(R.string.UMNewVersion);
					String _UMTargetSize = context
							.getString(R.string.UMTargetSize);
					String _UMUpdateSize = context
							.getString(R.string.UMUpdateSize);
					String _UMUpdateContent = context
							.getString(R.string.UMUpdateContent);
					String _UMDialog_InstallAPK = context
							.getString(R.string.UMDialog_InstallAPK);

					// With a file on disk, the text offers install instead of sizes; otherwise it
					// lists the full size and, for a delta update, the patch size on its own line.
					String updateInfo = fileIsExist ? String.format(
							"%s %s\n%s\n\n%s\n%s\n", _UMNewVersion,
							response.version, _UMDialog_InstallAPK,
							_UMUpdateContent, response.updateLog)
							: String
									.format("%s %s\n%s %s%s\n\n%s\n%s\n",
											_UMNewVersion,
											response.version,
											_UMTargetSize,
											NetworkUtils.formatSize(response.target_size),
											response.delta ? String
													.format("\n%s %s",
															_UMUpdateSize,
															NetworkUtils.formatSize(response.size)) : "",
											_UMUpdateContent, response.updateLog);

					TextView updateContent = (TextView) updateView
							.findViewById(R.id.umeng_update_content);

					updateContent.requestFocus();
					updateContent.setText(updateInfo);
					updateDialog.setContentView(updateView);

					// A failed show is swallowed so the check still finishes; show records the
					// outcome for the event.
					try {
						updateDialog.show();
						show = true;
					} catch (Exception e) {
					}
					try {
						// Any failure while building or sending this event, such as a non-numeric
						// size string, is swallowed.
						Map<String, String> values = CommonStats.newEventMap(context);
						values.put("key_trigger_from", "val_trigger_from_auto");
						values.put("key_is_downloaded",
								String.valueOf(fileIsExist));
						values.put("key_is_delta", String.valueOf(response.delta));
						values.put("key_show_update_dialog_success",
								String.valueOf(show));
						// The event value is the download size in whole MiB; for example, a
						// target_size of 5,500,000 bytes gives 5. The patch size is used for delta
						// updates.
						MobclickAgent.onEventValue(
								context,
								"evt_show_update_dialog",
								values,
								response.delta ? (Integer.valueOf(response.size)) /
										(1024 * 1024) : (Integer.valueOf(response.target_size)) /
										(1024 * 1024));
					} catch (Exception e) {
					}
				}
				
				UpdateChecker.saveLastUpdateTime(context);
				UpdateChecker.saveHasUpdate(context, response.hasUpdate);
			} else {
				// auto download
				UpdateChecker.checkSilently(context);
				
				UpdateChecker.saveLastUpdateTime(context);
				UpdateChecker.saveHasUpdate(context, response.hasUpdate);
			}
			break;
		case 1: // has no update
			UpdateChecker.saveLastUpdateTime(context);
			UpdateChecker.saveHasUpdate(context, response.hasUpdate);
			break;
		case 2: // none wifi
			break;
		case 3: // time out
			break;
		}
		
		if (delegate != null) {
			delegate.onUpdateReturned(ret, response);
		}
		// Cleared after every result code so checkUpdate can start another check.
		UpdateChecker.checking = false;

		Map<String, String> extraValues = CommonStats.newEventMap(context);
		extraValues.put("key_trigger_from", "val_trigger_from_auto");
		extraValues.put("key_check_result", UpdateChecker.describeCheckResult(ret));
		extraValues.put("key_is_downloaded", String.valueOf(isDownloaded));
		MobclickAgent.onEventValue(context, "evt_check_update", extraValues, 0);
	}

};
