package com.velvarix.leduobao.advert.popup

import android.app.Activity
import android.app.AppOpsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import ad.reward.RewardAdController
import ad.reward.RewardAdListener
import app.analytics.event.EventReporter
import app.config.UserPrefs
import app.util.BubbleConfigUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.velvarix.leduobao.bean.ActiveConfig
import com.velvarix.leduobao.bean.SuperDoubleBean
import com.velvarix.leduobao.utils.extension.toast

/**
 * The super-double (神秘礼包) flow, one at a time for the whole app:
 * 1. a start shows the double popup (SuperDoublePopup, or SuperDoublePopup1 for withdraw progress and
 *    red/coin rewards) and marks ActiveConfig.state;
 * 2. "double" asks for usage access when it is missing (SuperDoublePermiss), else plays a reward video
 *    at the flow's advert position; its reward id and token are kept for the completion;
 * 3. after the video, OpenApp15sPopup asks the user to open the advertised app (the one the package
 *    receiver saw installed) and use it for the configured seconds;
 * 4. back in the app, checkInstallState sees the time used and shows MissionRewardsPopup, whose button
 *    hands the reward id and token to the starter's onComplete (the starter claims the reward).
 * Stages are counted with EventReporter.reportSuperDoubleCount (1 shown … 5 done). Closing any popup
 * with its cross resets ActiveConfig, which ends the flow (release on the next resume).
 */
class SuperDoubleManger private constructor() {

    enum class EnterState {
        HOME_BUBBLE_SUPER, CASH_BUBBLE_SUPER, CASH_SIGN_SUPER, CASH_ACTIVE_SUPER, CASH_SUPER_SUPER
    }

    /** Who started the flow, for a rebound starter (MainActivity): 1 home bubble, 4 withdraw, 6 task. */
    var sceneType: Int = 0

    private var activity: Activity? = null
    private var state: EnterState? = null
    private var bean: SuperDoubleBean? = null
    private var position: String = ""
    private var rewardId: String = ""
    private var rewardToken: String = ""
    private var videoPlaying = false
    private var installedPackage: String? = null
    /** When the user tapped "open the app", 0 while not yet. */
    private var openedAt = 0L

    private var doublePopup: BasePopupView? = null
    private var openPopup: OpenApp15sPopup? = null
    private var missionPopup: BasePopupView? = null

    private var onComplete: ((String, String) -> Unit)? = null
    private var onCashDrawDone: (() -> Unit)? = null
    private var onAdLoaded: (() -> Unit)? = null
    private var onRewardListener: (() -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null

    /**
     * Starts a flow whose reward the app claims itself at an advert position (home bubble, task,
     * withdraw); count/total are the super tasks done and needed (withdraw).
     */
    @JvmOverloads
    fun startWithReport(activity: Activity, state: EnterState, advertPosition: String, count: Int = 0, total: Int = 0): SuperDoubleManger {
        val config = BubbleConfigUtils.getConfig()
        val gold = when (state) {
            EnterState.HOME_BUBBLE_SUPER -> config.super_bubble_point
            EnterState.CASH_SUPER_SUPER -> config.mystery_super_point
            EnterState.CASH_ACTIVE_SUPER -> config.super_balance_cash_point
            else -> config.super_normal_point
        }
        return begin(activity, state, gold.toString(), config.super_double_weixin ?: "", UserPrefs.getInstance().superCash,
                advertPosition, count, total, "")
    }

    /**
     * Starts a flow for a given gold amount (H5 pages): multiple is the gold's multiple, value the
     * reward shown in the coin row, type the page's task type, count/total the page's progress.
     */
    @JvmOverloads
    fun startWithGold(activity: Activity, goldBeans: String, wechatId: String, multiple: Int, state: EnterState,
                      value: String = "", type: String = "", count: Int = 0, total: Int = 0): SuperDoubleManger {
        return begin(activity, state, goldBeans, wechatId, multiple, type, count, total, value)
    }

    private fun begin(activity: Activity, state: EnterState, goldBeans: String, wechatId: String, multiple: Int,
                      advertPosition: String, count: Int, total: Int, coin: String): SuperDoubleManger {
        clearListeners()
        dismissAll()
        sceneType = 0
        rewardId = ""
        rewardToken = ""
        openedAt = 0L
        installedPackage = null
        this.activity = activity
        this.state = state
        position = advertPosition
        bean = SuperDoubleBean().apply {
            setState(state)
            this.goldBeans = goldBeans
            this.multiple = multiple
            task_count = count
            task_total = total
            customerServiceUrl = wechatId
            this.coin = coin
        }
        UserPrefs.getInstance().setSuperDoubleBean(bean)
        ActiveConfig.state = state.ordinal
        ActiveConfig.isSupering = false
        EventReporter.getInstance().reportSuperDoubleCount(state, 1)
        showDoublePopup()
        return this
    }

    private fun showDoublePopup() {
        val act = activity ?: return
        val b = bean ?: return
        val onDismiss = {
            // The cross resets ActiveConfig before dismissing: the user gave up.
            if (ActiveConfig.state == -1 && !videoPlaying) {
                onCloseListener?.invoke()
                finish()
            }
        }
        val popup = if (state == EnterState.CASH_ACTIVE_SUPER || !b.coin.isNullOrEmpty()) {
            SuperDoublePopup1(act, onDismiss, {}, { watchVideo() }, b)
        } else {
            SuperDoublePopup(act, onDismiss, {}, { watchVideo() }, b, b.multiple)
        }
        doublePopup = popup
        XPopup.Builder(act).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
        act.window.decorView.post { onAdLoaded?.invoke() }
    }

    /** The "double" button: usage access first, then the reward video at the flow's position. */
    private fun watchVideo() {
        val act = activity ?: return
        if (UserPrefs.getInstance().isOpenSuperDoublePermission && !hasUsageAccess(act)) {
            XPopup.Builder(act).asCustom(SuperDoublePermiss(act)).show()
            return
        }
        state?.let { EventReporter.getInstance().reportSuperDoubleCount(it, 2) }
        videoPlaying = true
        ActiveConfig.isSupering = true
        doublePopup?.dismiss()
        RewardAdController.getInstance().requestRewardWithPermission(act, "SUPER", position, object : RewardAdListener {
            override fun onAdClick() {
            }

            override fun onRewardResult(processId: String?, result: String?) {
                videoPlaying = false
                rewardId = processId ?: ""
                rewardToken = result ?: ""
                onRewardListener?.invoke()
                showOpenPopup()
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                videoPlaying = false
                ActiveConfig.isSupering = false
                "视频加载失败，请稍后重试".toast()
                showDoublePopup()
            }
        })
    }

    private fun showOpenPopup() {
        val act = activity ?: return
        val b = bean ?: return
        if (isShowing(openPopup)) return
        state?.let { EventReporter.getInstance().reportSuperDoubleCount(it, 3) }
        val popup = OpenApp15sPopup(act, b) {
            state?.let { EventReporter.getInstance().reportSuperDoubleCount(it, 4) }
            openedAt = System.currentTimeMillis()
            UserPrefs.getInstance().setCheckSuperDoubleClick(true)
            openPopup?.dismiss()
        }
        if (installedPackage != null) popup.packageName = installedPackage
        openPopup = popup
        XPopup.Builder(act).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
    }

    /**
     * On each resume while a flow runs: once the advertised app has been used long enough the flow
     * is done; if it was opened too briefly, or not yet opened after the video, the open popup
     * comes back.
     */
    fun checkInstallState() {
        if (ActiveConfig.state == -1 || bean == null || videoPlaying || rewardToken.isEmpty() && rewardId.isEmpty()) return
        if (openedAt > 0) {
            val used = System.currentTimeMillis() - openedAt
            if (used >= UserPrefs.getInstance().superDoublePlaySecond * 1000L) {
                complete()
                return
            }
            openedAt = 0L
            "体验时间不足，请再试一次".toast()
        }
        showOpenPopup()
    }

    private fun complete() {
        val act = activity ?: return
        val b = bean ?: return
        openedAt = 0L
        ActiveConfig.isSupering = false
        UserPrefs.getInstance().setCheckSuperDoubleClick(false)
        UserPrefs.getInstance().superCount = UserPrefs.getInstance().superCount + 1
        state?.let { EventReporter.getInstance().reportSuperDoubleCount(it, 5) }
        val id = rewardId
        val token = rewardToken
        rewardId = ""
        rewardToken = ""
        val popup = MissionRewardsPopup(act, b) {
            onComplete?.invoke(id, token)
            onCashDrawDone?.invoke()
            finish()
        }
        missionPopup = popup
        XPopup.Builder(act).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
    }

    /** Ends the flow: no popup, no stored run. */
    private fun finish() {
        ActiveConfig.reset()
        UserPrefs.getInstance().setSuperDoubleBean(null)
        bean = null
        state = null
        rewardId = ""
        rewardToken = ""
        openedAt = 0L
        videoPlaying = false
    }

    /** Rebinds the screen the flow's popups show on (the app's main screen). */
    fun bindActivity(activity: Activity): SuperDoubleManger {
        this.activity = activity
        return this
    }

    /** Drops a finished or abandoned flow with its listeners and screen. */
    fun release() {
        clearListeners()
        dismissAll()
        finish()
        activity = null
        doublePopup = null
        openPopup = null
        missionPopup = null
        installedPackage = null
    }

    /** Whether one of the flow's popups is on screen or its video plays (ordinary popups wait). */
    fun isRunning(): Boolean = videoPlaying || isShowing(doublePopup) || isShowing(openPopup) || isShowing(missionPopup)

    /** Runs with the reward id and token when the user collects the finished flow's reward. */
    fun setOnComplete(listener: (String, String) -> Unit) {
        onComplete = listener
    }

    /** Runs after onComplete, for flows that then draw cash. */
    fun setOnCashDrawDone(listener: () -> Unit) {
        onCashDrawDone = listener
    }

    /** Runs once the double popup is up. */
    fun setOnAdLoaded(listener: () -> Unit) {
        onAdLoaded = listener
    }

    /** Runs when the flow's reward video has paid out. */
    fun setOnRewardListener(listener: () -> Unit) {
        onRewardListener = listener
    }

    /** Runs when the user gives the flow up from the double popup. */
    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    private fun clearListeners() {
        onComplete = null
        onCashDrawDone = null
        onAdLoaded = null
        onRewardListener = null
        onCloseListener = null
    }

    private fun dismissAll() {
        doublePopup?.dismiss()
        openPopup?.dismiss()
        missionPopup?.dismiss()
    }

    private fun isShowing(popup: BasePopupView?): Boolean = popup?.parent != null

    private fun hasUsageAccess(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    }

    /** A package installed while the flow waits for the advertised app becomes the app to open. */
    private fun onPackageAdded(packageName: String) {
        if (ActiveConfig.state == -1 || bean == null) return
        installedPackage = packageName
        openPopup?.packageName = packageName
    }

    companion object {
        private val instance = SuperDoubleManger()

        fun getInstance(): SuperDoubleManger = instance

        /** Package broadcasts (MainActivity registers it for PACKAGE_ADDED/REPLACED/REMOVED). */
        fun createPackageReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val pkg = intent?.data?.schemeSpecificPart ?: return
                if (intent.action == Intent.ACTION_PACKAGE_ADDED || intent.action == Intent.ACTION_PACKAGE_REPLACED) {
                    instance.onPackageAdded(pkg)
                }
            }
        }
    }
}
