/*
 * Settings screen whose rows and buttons come in pairs of ids that call the same private helper.
 * The update pair calls UpdateChecker directly. The camera and system pairs open settings
 * activities, and the privacy and terms pairs open a web page in a browser, each behind
 * ClickThrottle. It also runs a folder-access flow: option 2 from a ConfirmDialog opens the
 * document-tree picker with request code 1640. onActivityResult then stores the chosen tree URI
 * and takes persistable read and write permission for it.
 */
package com.fennomex.camera.lite.activites;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nox.UpdateChecker;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.FeatureFlags;
import com.fennomex.camera.lite.util.FileUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;

public class SettingActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener,
        ConfirmDialog.ConfirmDialogListener {
    /**
     * Filled in onCreate once ButterKnife has bound it.
     */
    @Bind(R.id.version)
    TextView version;

    /**
     * Unlike the other rows, the update pair does not go through ClickThrottle.
     */
    @OnClick(R.id.update)
    void on_update() {
        UpdateChecker.checkForUpdate(this);
    }

    @OnClick(R.id.update_btn)
    void on_update_container() {
        UpdateChecker.checkForUpdate(this);
    }

    @Bind(R.id.system_setting_btn)
    View systemSettingBtn;

    @OnClick(R.id.system_setting_btn)
    void on_system_setting_container() {
        startSystemSetting();
    }

    @OnClick(R.id.screen_shots_setting)
    void on_system_setting() {
        startSystemSetting();
    }

    @OnClick(R.id.camera_setting_btn)
    void on_camera_setting_container() {
        startCameraSetting();
    }

    @OnClick(R.id.camera_setting)
    void on_camera_setting() {
        startCameraSetting();
    }


    // 启动个性设置
    private void startCameraSetting() {
        // A click that ClickThrottle rejects does nothing, which stops repeated taps from starting
        // several activities.
        if (ClickThrottle.isClickAllowed()) {
            Intent intent = new Intent(this, CameraSettingActivity.class);
            startActivity(intent);
        }
    }

    // 启动系统设置
    private void startSystemSetting() {
        if (ClickThrottle.isClickAllowed()) {
            Intent intent = new Intent(this, SystemSettingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.privacy_policy_container)
    void on_privacy_policy_container() {
        openPrivacyPolicy();
    }

    @OnClick(R.id.privacy_policy)
    void on_privacy_policy() {
        openPrivacyPolicy();
    }

    // 启动隐私协议
    private void openPrivacyPolicy() {
        if (ClickThrottle.isClickAllowed()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://static.update.cameraapp.example/docs/privacypolicy.html"));
            // resolveActivity returns null when no app can view the page. The toast is shown
            // instead of calling startActivity, which would throw in that case.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_browser, Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.terms_of_service_container)
    void on_terms_of_service_container() {
        openTermsOfService();
    }

    @OnClick(R.id.terms_of_service)
    void on_terms_of_service() {
        openTermsOfService();
    }

    // 启动service of terms
    private void openTermsOfService() {
        if (ClickThrottle.isClickAllowed()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://static.update.cameraapp.example/docs/Terms-of-Service.html"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_browser, Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The version text is a fixed string and is not read from the package.
        version.setText("1.5.7.1001");
        DensityUtils.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            getResources().getColor(R.color.colorPrimary);
        } else {
            getResources().getColor(R.color.switch_normal);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom transition is applied only when other activities sit below this one in the
        // task.
        if (!isTaskRoot()) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // 1640 is the request code sent from onDialogButtonClick. Any other code, or a
        // result other than OK, shows the failure toast. An OK result without document-tree
        // support shows nothing.
        if (requestCode == 1640 && resultCode == Activity.RESULT_OK) {
            Uri uri = resultData.getData();
            if (FeatureFlags.supportsDocumentTree) {
                if (FileUtils.isTreeUriValid(uri)) {
                    // The URI is stored as text for later use. Taking a persistable grant with
                    // both read and write flags keeps access after the app restarts.
                    FileUtils.saveTreeUri(uri.toString());
                    getApplicationContext().getContentResolver().takePersistableUriPermission(
                            Uri.parse(uri.toString()),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Toast.makeText(this, R.string.authorization_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only option 2 does anything. If starting the picker throws, the failure toast is shown and no
     * result comes back.
     */
    @Override
    public final void onDialogButtonClick(int id) {
        switch (id) {
            case 2: {
                if (!FeatureFlags.supportsDocumentTree) {
                    break;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Asks the picker to open in its advanced view. Result code 1640 routes the
                    // answer to onActivityResult.
                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                    startActivityForResult(intent, 1640);
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public final void onDialogCancel(int option) {
    }

}
