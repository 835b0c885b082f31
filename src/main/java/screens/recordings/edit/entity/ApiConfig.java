/*
 * Base address and two relative endpoint paths; the base ends in a slash, so plain concatenation
 * joins them.
 */
package screens.recordings.edit.entity;

public class ApiConfig {
    //服务器ip
    public static final String baseUrl = "http://203.0.113.10/m/";
    //查询配置接口
    public static final String queryConfigByKey = "api/queryConfigByKey";

    //查询app隐私协议接口
    public static final String getPolicy = "api/getPolicy";

}
