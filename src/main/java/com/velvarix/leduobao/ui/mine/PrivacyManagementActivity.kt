/*
 * Lists four permission rows whose clicks all open the app's system details page through
 * PermissionUtils, and shows for each row an enabled or not-enabled label in white or grey.
 * onResume recomputes these labels, so returning from the settings page reflects any change made
 * there.
 */
package com.velvarix.leduobao.ui.mine

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.PermissionUtils
import com.velvarix.leduobao.R
import com.velvarix.leduobao.base.BaseActivity1

class PrivacyManagementActivity : BaseActivity1(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_privacy_management

    override fun initView() {
        // Each row sends its click to this activity's onClick.
        findViewById<LinearLayout>(R.id.ll_phone_authority).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_camera_authority).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_calendar_authority).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ins_authority).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text="隐私管理"
        initToolbar(findViewById<Toolbar>(R.id.toolbar), true, "")
    }



    override fun onClick(v: View) {
        // Every branch opens the same app details settings screen; the row only decides which
        // click arrived.
        when (v.id) {
            R.id.ll_phone_authority -> {
                PermissionUtils.launchAppDetailsSettings()

            }
            R.id.ll_calendar_authority -> {
                PermissionUtils.launchAppDetailsSettings()
            }
            R.id.ll_camera_authority -> {
                PermissionUtils.launchAppDetailsSettings()


            }
            R.id.ll_ins_authority -> {
                PermissionUtils.launchAppDetailsSettings()
            }
        }
    }

    override fun onResume() {
        // The refresh runs on each resume, including the return from the settings screen opened in
        // onClick.
        refreshPermissionStatus()
        super.onResume()
    }


    private fun refreshPermissionStatus() {
        // The phone row counts as enabled if any of phone state, external storage read or external
        // storage write is granted; the colour check repeats the same test, white when granted and
        // #868787 grey otherwise.
        findViewById<TextView>(R.id.tv_phone).text = if ((PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)
                        || PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) "已开启" else "未开启"
        findViewById<TextView>(R.id.tv_phone).setTextColor(if ((PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)
                        || PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) Color.parseColor("#ffffff") else Color.parseColor("#868787"))
        findViewById<TextView>(R.id.tv_camera).text = if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) "已开启" else "未开启"
        findViewById<TextView>(R.id.tv_camera).setTextColor(if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) Color.parseColor("#ffffff") else Color.parseColor("#868787"))
        // The calendar row likewise treats a grant of calendar reading or of either location
        // permission as enabled.
        findViewById<TextView>(R.id.tv_calendar).text = if ((PermissionUtils.isGranted(Manifest.permission.READ_CALENDAR)
                        || PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))) "已开启" else "未开启"
        findViewById<TextView>(R.id.tv_calendar).setTextColor(if ((PermissionUtils.isGranted(Manifest.permission.READ_CALENDAR)
                        || PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))) Color.parseColor("#ffffff") else Color.parseColor("#868787"))

        // The install row relies on isInstallAllowed rather than on a plain runtime permission
        // check.
        findViewById<TextView>(R.id.tv_ins).text = if (isInstallAllowed()) "已开启" else "未开启"
        findViewById<TextView>(R.id.tv_ins).setTextColor(if (isInstallAllowed()) Color.parseColor("#ffffff") else Color.parseColor("#868787"))

    }

    /**
     * From Android O the package manager's canRequestPackageInstalls answers; older versions fall
     * back to checking REQUEST_INSTALL_PACKAGES through PermissionUtils.
     */
    private fun isInstallAllowed(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) packageManager.canRequestPackageInstalls()
        else PermissionUtils.isGranted(Manifest.permission.REQUEST_INSTALL_PACKAGES)

}
