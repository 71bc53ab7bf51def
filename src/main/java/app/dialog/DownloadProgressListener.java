/*
 * Download callback that drives an update dialog's progress views. While a download runs, it hides
 * the upgrade button and shows percentage text and a bar. On completion it restores the button,
 * hides the progress area and resets the text.
 */
package app.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.velvarix.leduobao.manager.DownloadService;

public class DownloadProgressListener implements DownloadService.DownloadListener {
    public final UpdateVersionDialog updateDialog;

    public DownloadProgressListener(UpdateVersionDialog dialog) {
        this.updateDialog = dialog;
    }

    @Override
    public void onProgress(@NonNull String filePath, boolean isFinished, @NonNull String s) {
        this.updateDialog.upgradeButton.setVisibility(View.INVISIBLE);
        this.updateDialog.progressLayout.setVisibility(View.VISIBLE);
        // s must parse as an integer, for example "42" shows 42% and sets the bar to 42; otherwise
        // parseInt throws.
        if (!isFinished) {
            this.updateDialog.progressText.setText(s + "%");
            this.updateDialog.progressBar.setProgress(Integer.parseInt(s));
            return;
        }
        this.updateDialog.progressText.setText("0%");
        this.updateDialog.upgradeButton.setVisibility(View.VISIBLE);
        this.updateDialog.progressLayout.setVisibility(View.GONE);
    }
}
