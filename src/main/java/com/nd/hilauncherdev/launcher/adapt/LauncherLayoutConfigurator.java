/*
 * Turns one row of LauncherLayoutDefault.config_table into pixel sizes for the launcher's grid,
 * icons, dock, highlight and workspace offset. A lazily created singleton reads screen density and
 * size in its constructor. It then picks a table row, checking for a 5x5 grid first, then a tall
 * full-screen display, else the default, and stores that row as a ConfigInfo; any exception during
 * this sets an error flag. getAttribute dispatches on TYPE to a handler that converts the stored
 * values, treating values below 1 as a fraction of screen width or height and other values as dp
 * scaled by density. getAttributeSpecial returns fixed padding arrays without reading the table.
 */
package com.nd.hilauncherdev.launcher.adapt;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.kitset.util.StatusBarUtil;
import com.nd.hilauncherdev.kitset.util.TelephoneUtil;
import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * 自适应处理Launcher Layout的配置
 */
public class LauncherLayoutConfigurator {


//------------------------------------------------------------------------------------------------------------------
    // 变量
    /**
     * 存放着Launcher Layout一系列常用的属性
     */
    ConfigInfo attributeSets = null;

    /**
     * Set when construction throws; from then on getAttribute returns null for every type, because
     * the singleton is never rebuilt.
     */
    private boolean haveError = false;
    /**
     * True only when readConfigTable picked the 5x5 row; callers read it through is5x5Layout().
     */
    private boolean is5x5Layout = false;

//------------------------------------------------------------------------------------------------------------------

    /**
     * 屏幕密度值
     */
    private float density = 1.0f;
    /**
     * Side paddings in dp that only getAttributeSpecial uses, scaled by density; getAttribute uses
     * the paddings from the table instead.
     */
    private int cellLayoutPaddingLeft = 10;   // 桌面的左右边距
    private int cellLayoutPaddingRight = 10;

//------------------------------------------------------------------------------------------------------------------


    private int[] wh;



    /**
     * Layout属性类型
     *
     */
    public enum TYPE {
        /** Layout CellCountX CellCountY */
        TYPE_countXY,
        /** 桌面图标Icon大小 */
        TYPE_ICON_SIZE,
        /** Dock图标大小 */
        TYPE_DOCK_ICON_SIZE,
        /** 桌面布局, 图标布局Padding*/
        TYPE_CellLayoutPadding,
        /** 图标文字大小 */
        TYPE_TEXT_SIZE,
        /** 图标文字padding */
        TYPE_TEXT_PADDING_TOP,
        /** Barpadding */
        TYPE_DOCK_PADDING,
        /** 高光高度 */
        TYPE_LIGHT_HEIGHT,
        /** Dock高度（包括padding）*/
        TYPE_DOCK_HEIGHT,
        /** workSpace平移高度 */
        TYPE_WORKSPACE_TOP
    }

//------------------------------------------------------------------------------------------------------------------
// 构造
    private LauncherLayoutConfigurator(Context context)
    {
        try {
            // Density is read first; layoutIs5X5, which readConfigTable calls, may overwrite it
            // with xdpi/160, so this order lets the 5x5 value win.
            density = ScreenUtil.getDensity();
            // Handlers use index 0 for width-based fractions and index 1 for height-based ones.
            wh = ScreenUtil.getScreenWH();
            readConfigTable(context);
        }
        catch (Exception e) {
            // attributeSets may be left null here; getAttribute checks this flag before anything
            // else.
            haveError = true;
            e.printStackTrace();
        }
    }

    // Lazy 单例
    private static LauncherLayoutConfigurator instance;
    /**
     * Double-checked lazy creation; only the first caller's context is used to build the instance,
     * and the context passed on later calls is ignored.
     */
    public static LauncherLayoutConfigurator getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LauncherLayoutConfigurator.class)
            {
                if (instance == null)
                {
                    instance = new LauncherLayoutConfigurator(context);
                }
            }
        }

        return instance;
    }

//------------------------------------------------------------------------------------------------------------------
    // 公有 方法
    /**
     * 获取Launcher中各类尺寸
     * @param context
     * @param attrType
     * 配置尺寸的类型, 参照{@link TYPE}
     */
    public int []  getAttribute(Context context, TYPE attrType){
        // 如果处理配置出错了，返回空
        if(haveError){
            return null;
        }
        // 获取配置表项
        ConfigInfo configCache = attributeSets;
        // 获取不到，认为处理失败，返回空
        if(configCache == null){
            return null;
        }
        // Callers must handle null: it is returned on construction failure, for TYPE_TEXT_SIZE,
        // and from handleCellCountX when the table row has no grid size.
        int[] attrResult = null;
        // 处理属性
        switch (attrType) {
            case TYPE_countXY:
                // For the default row, where row and column are 0, this yields null rather than a
                // 0x0 grid.
                attrResult = handleCellCountX(context, configCache);
                break;
            case TYPE_ICON_SIZE:
                attrResult = handleIconSize(context, configCache);
                break;
            case TYPE_DOCK_ICON_SIZE:
                attrResult = handleDockIconSize(context, configCache);
                break;
            case TYPE_CellLayoutPadding:
                attrResult = handleCellLayoutPadding(configCache);
                break;
            case TYPE_TEXT_SIZE:
                attrResult = null;
                break;
            case TYPE_DOCK_PADDING:
                attrResult = handleDockPadding(configCache);
                break;
            case TYPE_TEXT_PADDING_TOP:
                attrResult = handleTextPadding(configCache);
                break;

            case TYPE_LIGHT_HEIGHT:
                attrResult = handleLightHeight(configCache);
                break;

            case TYPE_DOCK_HEIGHT:
                attrResult = handleDockHeight(context, configCache);
                break;

            case TYPE_WORKSPACE_TOP:
                attrResult = handleWorkSpaceTop(context, configCache);
                break;

            default:
                attrResult = null;
                break;
        }
        return attrResult;
    }

    /**
     * 处理全面屏的某种特殊情况
     */
    public int[] getAttributeSpecial(Context context, TYPE attrType) {
        int[] attrResult = null;
        // Only the two padding types produce a value; every other type returns null.
        switch (attrType) {
            case TYPE_countXY:
            case TYPE_ICON_SIZE:
            case TYPE_DOCK_ICON_SIZE:
            case TYPE_TEXT_SIZE:
            case TYPE_TEXT_PADDING_TOP:
                break;
            case TYPE_CellLayoutPadding:
                attrResult = new int[4];
                // The array order is left, top, right, bottom; the default 10 dp at density 3
                // gives 30 px for each side, while the top is a fixed 500 px that is not scaled by
                // density.
                attrResult[0] = (int) (cellLayoutPaddingLeft * density);
                attrResult[1] = 500;
                attrResult[2] = (int) (cellLayoutPaddingRight * density);
                attrResult[3] = 0;
                break;
            case TYPE_DOCK_PADDING:
                attrResult = new int[4];
                attrResult[0] = (int) (cellLayoutPaddingLeft * density);
                attrResult[1] = 0;
                attrResult[2] = (int) (cellLayoutPaddingRight * density);
                attrResult[3] = 0;
                break;
            default:
                attrResult = null;
                break;
        }

        return attrResult;
    }

    /**
     * 桌面图标大小，小于1时按屏幕宽度的比例计算
     */
    public int[] handleIconSize(Context context, ConfigInfo configCache) {
        int[] attrResult = new int[1];
        // Below 1 the value is a fraction of wh[0], and at 1 or above it is dp: the 5x5 row's
        // 0.138 on a 1080 px width gives 149 px, and the default row's 56 at density 3 gives 168
        // px; the cast truncates.
        if(configCache.iconSize < 1f){
            attrResult[0] = (int) (configCache.iconSize * wh[0]);
        }else {
            attrResult[0] = (int) (configCache.iconSize * density);
        }
        return attrResult;
    }

    /**
     * Dock图标大小，小于1时按屏幕宽度的比例计算
     */
    private int[] handleDockIconSize(Context context, ConfigInfo configCache) {
        int[] attrResult = new int[1];
        // Same rule as handleIconSize; the full-screen row's 0.15 on a 1080 px width gives 162 px.
        if(configCache.dockSize < 1f){
            attrResult[0] = (int) (configCache.dockSize * wh[0]);
        }else {
            attrResult[0] = (int) (configCache.dockSize * density);
        }
        return attrResult;
    }

    public int[] handleCellLayoutPadding(ConfigInfo configCache) {
        // Each side is dp times density, truncated; the order is left, top, right, bottom,
        // matching the L, T, R, B fields that readConfigTable fills from columns 10 to 13.
        int[] attrResult = new int[4];
        attrResult[0] = (int) (configCache.cellLayoutPaddingL * density);
        attrResult[1] = (int) (configCache.cellLayoutPaddingT * density);
        attrResult[2] = (int) (configCache.cellLayoutPaddingR * density);
        attrResult[3] = (int) (configCache.cellLayoutPaddingB * density);
        return attrResult;
    }

    public int[] handleDockPadding(ConfigInfo configCache) {
        // Same left, top, right, bottom order as handleCellLayoutPadding, taken from the dock bar
        // columns 14 to 17.
        int[] attrResult = new int[4];
        attrResult[0] = (int) (configCache.dockBarPaddingL * density);
        attrResult[1] = (int) (configCache.dockBarPaddingT * density);
        attrResult[2] = (int) (configCache.dockBarPaddingR * density);
        attrResult[3] = (int) (configCache.dockBarPaddingB * density);
        return attrResult;
    }

    public int[] handleTextPadding(ConfigInfo configCache) {
        int[] attrResult = new int[1];
        // Only the start value is used; the table's 2 dp at density 3 gives 6 px.
        attrResult[0] = (int) (configCache.startTextPaddingTop * density);
        return attrResult;
    }

    /**
     * 高光高度，小于1时按屏幕高度的比例计算
     */
    private int[] handleLightHeight(ConfigInfo configCache) {
        int[] attrResult = new int[1];
        // Below 1 this is a fraction of wh[1]; every table row holds 0.039, so a 1920 px height
        // gives 74 px.
        if(configCache.lightHeight < 1f){
            attrResult[0] = (int) (configCache.lightHeight * wh[1]);
        }else {
            attrResult[0] = (int) (configCache.lightHeight * density);
        }
        return attrResult;
    }

    /**
     * Dock高度，小于1时按屏幕高度的比例计算；不显示Dock文字时额外加20dp
     */
    private int[] handleDockHeight(Context context, ConfigInfo configCache) {
        int[] attrResult = new int[1];
        int height;
        // Every row holds 0.1539, so a 1920 px height gives a base of 295 px.
        if(configCache.dockBarHeight < 1f){
            height = (int) (configCache.dockBarHeight * wh[1]);

        }else {
            height = (int) (configCache.dockBarHeight * density);
        }

        // Needs LauncherConfig's helper to be set up; when dock text is hidden, 20 dp is added, so
        // 295 + 60 = 355 px at density 3.
        if (LauncherConfig.getLauncherHelper().isShowDockbarText()){
            attrResult[0] = height;
        }else {
            attrResult[0] = height + (int) (20.0f * density);
        }
        return attrResult;
    }

    private int[] handleWorkSpaceTop(Context context, ConfigInfo configCache) {
        int[] attrResult = new int[1];

        // BaseConfig.getBaseLauncher() must be available before this type is requested.
        int statusBar = StatusBarUtil.getStatusBarHeight(BaseConfig.getBaseLauncher());
        // A positive status bar height wins; a 72 px bar at density 3 gives 72 + 30 = 102 px.
        if (statusBar > 0) {
            // 状态栏高度之外再加10dp
            attrResult[0] = statusBar + (int) (10 * density);

        }else
        {   // 红米5 Plus
            // Reached only when no status bar height is found; the device matched by this check
            // gets no offset at all.
            boolean isHM5plus = TelephoneUtil.isMIMoble() &&  TelephoneUtil.getMachineName().equalsIgnoreCase("Redmi 5 Plus");
            if(isHM5plus){
                attrResult[0] = 0;

            }else
            {
                // Otherwise the table margin in dp is used: 30 for the default and 5x5 rows, 24
                // for the full-screen row, so 30 gives 90 px at density 3.
                attrResult[0] = (int) (configCache.workspaceTopMargin * density);
            }

        }

        return attrResult;
    }

    public int[] handleCellCountX(Context context, ConfigInfo configCache) {
        int[] attrResult = new int[2];

        // Both counts must be positive, otherwise the method returns null and never a partial
        // array; the full-screen row gives [4, 6] and the 5x5 row gives [5, 5].
        if(configCache.row > 0 && configCache.column > 0){
            attrResult[0] = configCache.row;
            attrResult[1] = configCache.column;
        }else {
            return null;
        }
        return attrResult;
    }


    /**
     * 配置描述
     */
    public static class ConfigInfo {
        /** 起始屏幕宽度 */
        float startWidth;
        /** 结束屏幕宽度 */
        float endWidth;
        /** 行 */
        int row;
        /** 列 */
        int column;
        /** 图标大小 */
        float iconSize;
        /** DOCK图标大小 */
        float dockSize;
        /** 文字大小 */
        float startTextSize;
        float endTextSize;
        /** 文字padding */
        float startTextPaddingTop;
        float endTextPaddingTop;
        /** cellLayoutPadding */
        float cellLayoutPaddingL;
        float cellLayoutPaddingR;
        float cellLayoutPaddingT;
        float cellLayoutPaddingB;
        /** dockPadding */
        float dockBarPaddingL;
        float dockBarPaddingR;
        float dockBarPaddingT;
        float dockBarPaddingB;
        /** 高光高度 */
        float lightHeight;
        /** DockBar 高度（包括Padding） */
        float dockBarHeight;
        /** 桌面平移距离 */
        float workspaceTopMargin;
        /** 屏幕比 */
        float screenRate;

        @Override
        public String toString() {
            // Prints only some of the fields; readConfigTable uses it for its log line.
            String text = String.format("startWidth=%s endWidth=%s row=%s column=%s iconSize=%s dockSize=%s startTextSize=%s endTextPaddingTop=%s lightHeight=%s dockBarHeight=%s",
                    startWidth, endWidth, row, column,
                    iconSize, dockSize, startTextSize,
                    endTextPaddingTop, lightHeight,dockBarHeight);
            return text;
        }
    }


    /**
     * 查找当前Layout对应的配置value
     * @param context
     */
    private void readConfigTable(Context context)
    {
        // Index into config_table: 1 for 5x5, 2 for full-screen, 0 otherwise.
        int resultIndex = 0;

        // The 5x5 test runs first, so a device that is both 5x5 and full-screen gets row 1; the
        // test may also change density as a side effect.
        if(layoutIs5X5(context)){
            is5x5Layout = true;
            resultIndex = 1;
        }else if(isOverallScree(context)){
            resultIndex = 2;
        }else{
            resultIndex = 0;
        }
        ConfigInfo resultInfo = new ConfigInfo();
        // Columns are copied by position, following the format comment in LauncherLayoutDefault;
        // reordering the table's columns requires changing these indices to match.
        resultInfo.startWidth = LauncherLayoutDefault.config_table[resultIndex][0];
        resultInfo.endWidth = LauncherLayoutDefault.config_table[resultIndex][1];
        resultInfo.row = (int) LauncherLayoutDefault.config_table[resultIndex][2];
        resultInfo.column = (int) LauncherLayoutDefault.config_table[resultIndex][3];
        resultInfo.iconSize = LauncherLayoutDefault.config_table[resultIndex][4];
        resultInfo.dockSize = LauncherLayoutDefault.config_table[resultIndex][5];
        resultInfo.startTextSize = LauncherLayoutDefault.config_table[resultIndex][6];
        resultInfo.endTextSize = LauncherLayoutDefault.config_table[resultIndex][7];
        resultInfo.startTextPaddingTop = LauncherLayoutDefault.config_table[resultIndex][8];
        resultInfo.endTextPaddingTop = LauncherLayoutDefault.config_table[resultIndex][9];
        resultInfo.cellLayoutPaddingL = LauncherLayoutDefault.config_table[resultIndex][10];
        resultInfo.cellLayoutPaddingT = LauncherLayoutDefault.config_table[resultIndex][11];
        resultInfo.cellLayoutPaddingR = LauncherLayoutDefault.config_table[resultIndex][12];
        resultInfo.cellLayoutPaddingB = LauncherLayoutDefault.config_table[resultIndex][13];
        resultInfo.dockBarPaddingL= LauncherLayoutDefault.config_table[resultIndex][14];
        resultInfo.dockBarPaddingT= LauncherLayoutDefault.config_table[resultIndex][15];
        resultInfo.dockBarPaddingR= LauncherLayoutDefault.config_table[resultIndex][16];
        resultInfo.dockBarPaddingB= LauncherLayoutDefault.config_table[resultIndex][17];
        resultInfo.lightHeight= LauncherLayoutDefault.config_table[resultIndex][18];
        resultInfo.dockBarHeight= LauncherLayoutDefault.config_table[resultIndex][19];
        resultInfo.workspaceTopMargin = LauncherLayoutDefault.config_table[resultIndex][20];

        resultInfo.screenRate = 1.0f;

        // Assigned only after every column has been read, so a failure partway through leaves
        // attributeSets null.
        attributeSets = resultInfo;

        Log.e("LayoutConfig", "layout_config=" + resultInfo.toString());

    }

    /**
     * 屏幕是否 5X5 格式
     *
     * @param context
     * @return
     */
    private boolean layoutIs5X5(Context context) {
        // When ScreenUtil reports a 5x5 layout, density is replaced by the horizontal physical dpi
        // divided by 160; for example, 480 xdpi gives 3.0, and all later dp conversions use it.
        if (ScreenUtil.is5X5Layout(context)) {
            DisplayMetrics mDisplayMetrics = ScreenUtil.getMetrics();
            density = mDisplayMetrics.xdpi / 160.0f;
            return true;
        }

        return false;
    }

    /**
     * 是否全面屏（高宽比不小于2，或红米5 Plus）
     */
    public static boolean isOverallScree(Context context){
        // Compares real height to current width: 2160/1080 = 2.0 counts as full-screen, while
        // 1920/1080 ≈ 1.78 does not; a zero width gives infinity (true) or NaN (false) rather than
        // throwing.
        float h = ScreenUtil.getSreenRealHeight(context);
        float w = ScreenUtil.getCurrentScreenWidth(context);
        try {
            // Any Throwable from the device check or the comparison makes the method return false.
            boolean isHM5plus = TelephoneUtil.isMIMoble() &&  TelephoneUtil.getMachineName().equalsIgnoreCase("Redmi 5 Plus");

            if(h/w >= 2 || isHM5plus){
                return true;
            }else {
                return false;
            }
        }catch (Throwable e){
            return false;
        }

    }

    /**
     * Stays false if construction failed before the 5x5 test ran.
     */
    public boolean is5x5Layout() {
        return is5x5Layout;
    }
}
