package com.seltato.app.utils;

/**
 * @ClassName AdapterType
 * @Description
 */
public class AdapterType {
	
    // 首页列表楼层的adapter的正常展示类型
    public static final int INDEX_ADAPTER_TYPE = 4097;

    // 限量特供页面展示类型
    public static final int LIMIT_ADAPTER_TYPE = 4098;
    
    // 搜索界面的展示类型
    public static final int SEARCH_ADAPTER_TYPE = 4099;

    // 购房团展示类型
    public static final int BUYHOUSE_ADAPTER_TYPE = 4100;

}
