package cn.evterix.lib.okhttp.model;

/**
 * A parsed model that finishes itself after parsing (GsonCallBack calls it on the object, list items or map values).
 */
public interface IDoExtra {
    void doExtra(IResponseInfo responseInfo);
}
