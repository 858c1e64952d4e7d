/*
 * Loads the main screen's tabs from the server, the local cache or a module's default set, and
 * passes them to the view. It also builds one fragment per usable tab and records where the mine,
 * welfare and default tabs sit, for selectTab to use. start runs the fetches once; a server list
 * is saved to MainTabCache, and on failure the cached list is parsed on a background thread. Tab
 * lists reach the view through dispatchTabs, which posts the work to the main thread. The
 * presenter also runs the float window checks, the badge count and the popup config.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrilin.stepaward.base.bean.MainTabBean;
import com.renrilin.stepaward.base.fragment.BaseFragment;
import com.renrilin.stepaward.business.ab.floatwindow.FloatWindowABBean;
import com.renrilin.stepaward.business.net.bean.abtest.ABTestMyViewPopUpsInfo;
import com.renrilin.stepaward.business.web.SceneSdkWebFragment;
import com.renrilin.stepaward.module.compass.CompassActivity;
import com.renrilin.stepaward.module.fake.clickpick.ClickPickFragment;
import com.renrilin.stepaward.module.fragment.EmptyFragment;
import com.renrilin.stepaward.module.fragment.StepFragment;
import com.renrilin.stepaward.module.fuli.fragment.DynamicFuLiFragment;
import com.renrilin.stepaward.module.fuli.fragment.FuLiFragment;
import com.renrilin.stepaward.module.mine.AuroraMineFragment;
import com.renrilin.stepaward.module.mine.DropMineFragment;
import com.renrilin.stepaward.module.mine.FakeMineFragment;
import com.renrilin.stepaward.module.mine.HappyStepMineFragment;
import com.renrilin.stepaward.module.mine.MineFrag;
import com.renrilin.stepaward.module.mine.PocketStepMineFragment;
import com.renrilin.stepaward.module.mine.RainbowMineFragment;
import com.renrilin.stepaward.module.mine.SumMoreStepMineFragment;
import com.renrilin.stepaward.module.mine.TaurusMineFragment;
import com.renrilin.stepaward.module.weightmanage.WeightManageFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blizzard.tool.network.response.IResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主Tab过程
 */
public class MainTabPresenter implements BasePresenter {
    /**
     * May be null; notifyTabs, updateTabView and both float window entry points check it before
     * calling into it.
     */
    @Nullable
    public MainTabView view;
    /**
     * When null, start, loadFloatWindow and checkFloatWindowFor return early, and createFragments
     * leaves out the notch parameter.
     */
    @Nullable
    public Context context;

    //缓存的Tab是否非空
    public boolean hasTabs;
    /**
     * Set by start before any fetch begins, so later calls return at once; nothing in this class
     * clears it.
     */
    public volatile boolean started;
    public boolean firstFetch = true;
    /**
     * While true, dispatchTabs and notifyTabs drop the lists given to them; the constructor sets
     * it to false.
     */
    public boolean loadingTabs;
    /**
     * Holds the tab list JSON and the popup settings; built from the application context.
     */
    public final MainTabCache tabCache;

    /**
     *  我的Tab index
     */
    public int mineTabIndex = -1;

    /**
     *  福利Tab index
     */
    public int fuliTabIndex = -1;

    /**
     * 默认需要打开的 index
     */
    public int defaultTabIndex = 0;

    /**
     * context must be non-null here because getApplicationContext is called on it, even though the
     * field may later be null.
     */
    public MainTabPresenter(Context context, MainTabView view) {
        this.context = context;
        this.tabCache = new MainTabCache(context.getApplicationContext());
        this.view = view;
        this.loadingTabs = false;
    }

    public void start() {
        if (context == null) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        // Passing false means a failed request falls back to cached tabs without also opening the
        // default page.
        refreshTabs(false);
        fetchBadgeCount();
        loadPopupConfig();
        StartupTasks.run();
        loadFloatWindow();
    }

    /**
     * loadTab decides whether a failed request also opens the default page; openLastTab decides
     * whether a successful response is dispatched. With local tabs switched on, no request is
     * sent: dispatchTabs(null) calls update on the switch, then shows the default tabs if the
     * switch is still on, or else passes null to notifyTabs.
     */
    public final void fetchTabs(boolean loadTab, boolean openLastTab) {
        if (LocalTabSwitch.INSTANCE.useLocalTabs()) {
            dispatchTabs(null);
        } else {
            TabApi.requestTabs(new IResponse<List<MainTabBean>>() {
                @Override
                public void onSuccess(List<MainTabBean> mainTabBeans) {
                    // Only a non-null list is saved; a null result is still dispatched when
                    // openLastTab is set, and reaches the view as null.
                    if (mainTabBeans != null && tabCache != null) {

                        if (!SystemInfo.isLimitedMode()) {
                            try {
                                // Outside limited mode, a list of exactly three tabs whose middle
                                // title equals a fixed string gets new icons for its middle tab
                                // and is marked as centred. The change is made in place, so both
                                // the cached JSON and the dispatched list carry it.
                                if (mainTabBeans.size() == 3 && StringDecoder.decode("").equals(mainTabBeans.get(1).getTitle())) {
                                    mainTabBeans.get(1).setIconSelected(StringDecoder.decode(""));
                                    mainTabBeans.get(1).setIconUnSelect(StringDecoder.decode(""));
                                    mainTabBeans.get(1).setCenter(true);
                                }
                            } catch (Exception e) {
                                // An exception in that change is printed, and the save below still
                                // runs.
                                e.printStackTrace();
                            }

                        }
                        // Stored as a fastjson string so loadTabsFromCache can read it back with
                        // JSON.parseArray.
                        tabCache.saveTabs(JSON.toJSONString(mainTabBeans));
                    }
                    if (openLastTab) {
                        dispatchTabs(mainTabBeans);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The cache read runs in the background, and openDefaultPage is called at
                    // once, so the page can open before the cached tabs reach the view.
                    fallBackToCachedTabs();
                    if (loadTab) {
                        openDefaultPage();
                    }
                }
            });
        }
    }

    /**
     * 打开Tab对应的页面
     */
    public boolean openTabBean(@NonNull MainTabBean tabBean, Context context) {
        // Only type 4 tabs are opened, by passing their style to PageRouter. Returns true only
        // when that call finishes without throwing; a null bean, any other type, or an exception
        // gives false.
        if (tabBean != null && tabBean.getType() == 4) {
            try {
                PageRouter.open(context, tabBean.getStyle());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检测悬浮窗
     */
    public void checkFloatWindowFor(String openStyle) {
        if (view == null || context == null) {
            return;
        }
        // Nothing happens in review or limited mode. Otherwise the config arrives by callback, and
        // checkFloatWindow posts the visibility change unless the config is blocked.
        if (SystemInfo.isReviewMode() || SystemInfo.isLimitedMode()) {
            return;
        }
        FloatWindowHelper helper = FloatWindowHelper.getInstance();
        helper.loadConfig(floatWindowABBean -> checkFloatWindow(helper, openStyle,
                floatWindowABBean));
    }

    public void loadFloatWindow() {
        if (context == null) {
            return;
        }
        if (SystemInfo.isReviewMode() || SystemInfo.isLimitedMode()) {
            return;
        }

        FloatWindowHelper helper = FloatWindowHelper.getInstance();
        // The shared helper is given the context before its config is loaded; the callback then
        // goes through scheduleFloatWindowCheck.
        helper.init(context);
        helper.loadConfig(floatWindowABBean -> scheduleFloatWindowCheck(helper,
                floatWindowABBean));
    }

    public void loadPopupConfig() {
        // A failed request leaves the popup settings saved earlier unchanged.
        AbTestApi.requestMyViewPopUps(new IResponse<ABTestMyViewPopUpsInfo>() {
            @Override
            public void onSuccess(ABTestMyViewPopUpsInfo popUpsInfo) {
                // Stores whether popups are on and their count in the tab cache.
                tabCache.savePopUpsConfig(popUpsInfo.isPopUps(),
                        popUpsInfo.getNum());
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public final void fallBackToCachedTabs() {
        // Parsing the cached JSON runs off the main thread; the parsed list still reaches the view
        // on the main thread through dispatchTabs.
        ThreadHelper.runInBackground(() -> loadTabsFromCache());
    }

    public final void dispatchTabs(List<MainTabBean> target) {
        if (loadingTabs) {
            return;
        }
        LocalTabSwitch tabManager = LocalTabSwitch.INSTANCE;
        // The switch is updated before it is read, so the choice between the default tabs and
        // target uses its latest state; target is ignored when local tabs win.
        tabManager.update();

        if (tabManager.useLocalTabs()) {
            ThreadHelper.runOnMain(() -> selectDefaultTab());
        } else {
            ThreadHelper.runOnMain(() -> notifyTabs(target));
        }
    }

    private void loadTabsFromCache() {
        if (tabCache == null) {
            return;
        }
        String value = tabCache.getTabs();
        // A missing or empty cache returns without dispatching anything, so the view gets no tabs
        // after a failed fetch with nothing cached.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            List<MainTabBean> cachedTabs = JSON.parseArray(value, MainTabBean.class);
            // hasTabs is set before dispatch so notifyTabs can pass it on; a parse error is
            // printed and hasTabs keeps its old value.
            hasTabs = cachedTabs != null && cachedTabs.size() > 0;
            dispatchTabs(cachedTabs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTabView() {
        String debugId = StringDecoder.decode("") + SystemInfo.isReviewMode() + StringDecoder.decode("") + SystemInfo.isLimitedMode();
        if (view == null) {
            return;
        }
        // Normal tabs are shown only when neither review nor limited mode is on; otherwise the
        // limited set is shown.
        if (!SystemInfo.isReviewMode() && !SystemInfo.isLimitedMode()) {
            view.showNormalTabs();
        } else {
            view.showLimitedTabs();
        }
    }

    /**
     * 创建Tab对应的Fragment
     *
     * @param tabs Tab 数据
     * @return Fragment 集合
     */
    @Nullable
    public ArrayList<BaseFragment> createFragments(@Nullable List<MainTabBean> tabs) {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // A null list gives null, not an empty list.
        if (tabs == null) {
            return null;
        }

        //排序
        Collections.sort(tabs, (tab1, tab2) -> {
            if (tab1 != null && tab2 != null) {
                return Integer.compare(tab1.getIndex(), tab2.getIndex());
            }
            return tab1 == tab2 ? 0 : tab1 == null ? -1 : 1;
        });
        // One fragment is built per tab that can be mapped, and tabs that map to nothing are
        // skipped. The returned list can therefore be shorter than the input, while the recorded
        // tab indices still count positions in the sorted input list.
        for (int i = 0; i < tabs.size(); i++) {
            Bundle bundle = new Bundle();
            MainTabBean tabBean = tabs.get(i);
            int type = tabBean.getType();
            String url = tabBean.getUrl();
            BaseFragment fragment = null;
            // Type 1 tabs are mapped by id to built-in fragments or module factories; an id with
            // no case leaves the fragment null, and the tab is dropped.
            if (type == 1) {//tab
                int tabId = tabBean.getId();
                switch (tabId) {
                    case 3:
                        // Ids 3 and 20 both record the mine position; if both appear, the later
                        // one in sorted order wins. A value from an earlier call remains when the
                        // new list has neither.
                        mineTabIndex = i;
                        fragment = new MineFrag();
                        break;
                    case 7:
                        fragment = new StepFragment();
                        break;
                    case 0:
                        fuliTabIndex = i;
                        // Id 0 is the only case that also moves defaultTabIndex. Ids 0, 31, 539
                        // and 540 all set fuliTabIndex, and the last one in sorted order wins.
                        defaultTabIndex = i;
                        fragment = new FuLiFragment();
                        break;
                    case 31:
                    case 539:
                    case 540:
                        fuliTabIndex = i;
                        fragment = new DynamicFuLiFragment();
                        break;
                    case 66:
                        fragment = SdkDelegateManager.getInstance().getHealthModule().createFitnessFragment();
                        break;
                    case 67:
                        fragment = SdkDelegateManager.getInstance().getHealthModule().createSleepFragment();
                        break;
                    case 77:
                        fragment = SdkDelegateManager.getInstance().getHealthModule().createHeartRateFragment();
                        break;
                    case 20:
                        mineTabIndex = i;
                        fragment = new FakeMineFragment();
                        break;
                    case 78:
                        fragment = new DropMineFragment();
                        break;
                    case 489:
                    case 508:
                        fragment = SdkDelegateManager.getInstance().getCoinModule().createCoinFragment();
                        break;
                    case 490:
                        fragment = SdkDelegateManager.getInstance().getCoinModule().createExchangeFragment();
                        break;
                    case 491:
                    case 509:
                        fragment = SdkDelegateManager.getInstance().getCoinModule().createTaskFragment();
                        break;
                    case 267:
                        fragment = SdkDelegateManager.getInstance().getDisplayModule().createViewFragment();
                        break;
                    case 268:
                        fragment = SdkDelegateManager.getInstance().getDisplayModule().createSwitchFragment();
                        break;
                    case 68:
                        fragment = new TaurusMineFragment();
                        break;
                    case 99:
                        fragment = new SumMoreStepMineFragment();
                        break;
                    case 57:
                        fragment = new HappyStepMineFragment();
                        break;
                    case 49:
                        fragment = SdkDelegateManager.getInstance().getHealthModule()
                                                .createMainFragment();
                        break;
                    case 101:
                    case 165:
                        fragment = new AuroraMineFragment();
                        break;
                    case 102:
                        fragment = new RainbowMineFragment();
                        break;
                    case 21:
                        fragment = SdkDelegateManager.getInstance().getMineModule().createMineFragment();
                        break;
                    case 82:
                        fragment = new PocketStepMineFragment();
                        break;
                    case 572:
                        // Id 572 picks one of three router paths by comparing the app type with
                        // fixed strings.
                        if (AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        } else if (AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        } else {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        }
                        break;
                    case 451:
                    case 571:
                    case 832:
                    case 843:
                    case 930:
                    case 931:
                        // For these ids, two app types share one router path; any other type is
                        // checked again and gets one of three paths.
                        if (!AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))
                                && !AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                            if (AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                                fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                            } else if (AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                                fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                            } else {
                                fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                            }
                        } else {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        }
                        break;
                    case 573:
                    case 932:
                        // Three app types share one router path, and every other type gets a
                        // second path.
                        if (!AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))
                                && !AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))
                                && !AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        } else {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        }
                        break;
                    case 907:
                        // Id 907 gives a fragment only for one app type; for any other type the
                        // tab is skipped.
                        if (AppConfig.getInstance().getAppType().equals(StringDecoder.decode(""))) {
                            fragment = (BaseFragment) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                        } else {
                            fragment = null;
                        }
                        break;
                    case 164:
                        fragment = SdkDelegateManager.getInstance().getThemeModule().createThemeFragment();
                        break;
                    case 452:
                    case 453:
                        fragment = new WeightManageFragment();
                        break;
                    case 377:
                        fragment = new CompassActivity();
                        break;
                    case 376:
                        fragment = new ClickPickFragment();
                        break;
                    case 5:
                    case 6:
                        // Ids 5 and 6 get an empty fragment; isPlaceholderTab tests an index
                        // against the same two numbers.
                        fragment = new EmptyFragment();
                        break;
                    default:
                        fragment = null;
                        break;
                }

            } else if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(""))) {
                try {
                    // If navigation returns null, the null check below drops the tab.
                    fragment = (BaseFragment) ARouter.getInstance().build(Uri.parse(url)).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment = null;
                    // On a routing error the tab is skipped at once, so no arguments are attached.
                    continue;
                }

            } else if (type == 2) {//H5
                // Type 2 tabs show their url in a web fragment.
                fragment = new SceneSdkWebFragment();
            } else if (type == 3) {
                fragment = null;
            } else if (type == 4) {
                // Type 4 tabs get an empty fragment, while openTabBean opens their page through
                // PageRouter.
                fragment = new EmptyFragment();
            } else {
                fragment = null;
            }
            if (fragment != null) {
                // Each fragment gets the tab id, the title and the url. When a context is present,
                // a notch flag is added to the url: 1 if DeviceUtils reports a notch, 0 otherwise.
                bundle.putInt(StringDecoder.decode(""), tabBean.getId());
                String urlOri = tabBean.getUrl();
                if (context != null) {

                    boolean hasNotch = DeviceUtils.hasNotch(context);
                    urlOri = UrlUtils.appendParam(urlOri, StringDecoder.decode("") + (hasNotch ? 1 : 0));
                }
                bundle.putString(StringDecoder.decode(""), urlOri);
                bundle.putString(StringDecoder.decode(""), tabBean.getTitle());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /**
     * Runs on the main thread. hasTabs comes from the last cache parse, not from target, so a
     * server list arrives with whatever that parse left, which is false if no parse has run.
     */
    private void notifyTabs(List<MainTabBean> target) {
        if (loadingTabs) {
            return;
        }
        if (view != null) {
            view.onTabsLoaded(target, hasTabs);
        }
    }

    /**
     * Compares position with the indices recorded by createFragments. For example, with
     * fuliTabIndex 2, position 2 sets fuliSelected true; while it is still -1, no position does.
     */
    public void selectTab(int position) {
        TabState.fuliSelected = position == fuliTabIndex;
        TabState.defaultSelected = position == defaultTabIndex;
    }

    /**
     * A successful fetch is always dispatched to the view; loadTab only affects the failure path.
     */
    public void refreshTabs(boolean loadTab) {
        fetchTabs(loadTab, true);
    }


    /**
     * 打开默认页面
     */
    public final void openDefaultPage() {
        // Opens a fixed page through PageLauncher using the presenter's context, which may be
        // null.
        PageLauncher.launch(context, StringDecoder.decode(""));
    }

    private void selectDefaultTab() {
        // Shows the tab module's default tabs with hasTabs false, whatever the cache flag holds.
        view.onTabsLoaded(SdkDelegateManager.getInstance().getTabModule().getDefaultTabs(), false);
    }

    private void checkFloatWindow(FloatWindowHelper helper,
                                  String openStyle,
                                  FloatWindowABBean floatWindowABBean) {
        // Runs in the config callback; only the visibility update is moved to the main thread.
        if (!helper.isBlocked(floatWindowABBean)) {
            ThreadHelper.runOnMain(() -> {
                applyFloatWindowState(helper, openStyle, floatWindowABBean);
            });
        }
    }

    private void scheduleFloatWindowCheck(FloatWindowHelper helper,
                                          FloatWindowABBean floatWindowABBean) {
        if (view == null) {
            return;
        }
        // A blocked config stops here; otherwise the show or hide decision runs on the main
        // thread.
        if (helper.isBlocked(floatWindowABBean)) {
            return;
        }
        ThreadHelper.runOnMain(() -> {
            handleFloatWindowTimes(helper, floatWindowABBean);
        });
    }

    private void handleFloatWindowTimes(FloatWindowHelper helper,
                                        FloatWindowABBean floatWindowABBean) {
        // If the helper allows it, the window is shown with the configured times; otherwise it is
        // hidden.
        if (helper.shouldShow(floatWindowABBean)) {
            view.showFloatWindow(floatWindowABBean.getTimes());
        } else {
            view.setFloatWindowVisible(false);
        }
    }

    private void applyFloatWindowState(FloatWindowHelper helper,
                                       String openStyle,
                                       FloatWindowABBean floatWindowABBean) {
        // When the helper says not to show, the current visibility is left unchanged.
        if (!helper.shouldShow(floatWindowABBean)) {
            return;
        }
        // The window is visible unless openStyle equals a fixed string; openStyle must be non-null
        // because equals is called on it.
        boolean isWeather = !openStyle.equals(StringDecoder.decode(""));
        view.setFloatWindowVisible(isWeather);
    }

    public boolean isPlaceholderTab(int index) {
        // True only for 5 and 6.
        return index == 5 || index == 6;
    }

    public boolean isTabHidden(Context context, int index) {
        // Returns false for every context and index.
        return false;
    }

    /**
     * 获取红点数
     */
    public void fetchBadgeCount() {
        TabApi.requestBadgeCount(new IResponse<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // The count goes to the shared TabState, where other code can read it.
                TabState.badgeCount = count;
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure resets the count to 0, so an old value is not kept.
                TabState.badgeCount = 0;
            }
        });
    }
}
