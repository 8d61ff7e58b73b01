package cn.evterix.lib.okhttp.model;

import cn.evterix.lib.okhttp.exception.BaseException;
import cn.evterix.lib.okhttp.request.BaseRequest;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回信息接口（便于扩展及支持自定义的Model对象）
 * 
 * 包括：response属性，异常属性，服务端返回结果属性，JSON解析方法，
 * 
 */
public interface IResponseInfo<T extends IResponseInfo> {
	/**
	 * 返回当前请求的最终异常
	 */
	public BaseException getException();

	/**
	 * 设置异常
	 * 
	 * @param exeption 异常对象
	 */
	public void setException(BaseException exeption);

	/**
	 * 获取最后一次请求的结果（主要用于非JSON数据）
	 */
	public Response getResponse();

	/**
	 * 设置最后一次请求的结果
	 * 
	 * @param response 请求结果
	 */
	public void setResponse(Response response);

	/**
	 * 返回服务器请求的完整内容
	 */
	public String getResponseContent();

	/**
	 * Stores the raw body that parseResponseContent reads from.
	 */
	public void setResponseContent(String content);

	/**
	 * 获取response内容的详细响应信息
	 */
	public String getResponseMsg();

	/**
	 * Same as getResponseMsg(), with a caller-supplied message in place of a missing one.
	 */
	public String getResponseMsg(String defaultMsg);

	/**
	 * Holds the detail message taken from the response content.
	 */
	public void setResponseMsg(String responseMsg);

	/**
	 * 获取response内容的状态码编码
	 */
	public String getResponseStatus();

	/**
	 * The status is kept as a string, as read from the response content, not as an int code.
	 */
	public void setResponseStatus(String responseStatus);

	/**
	 * 请求的响应时间
	 */
	public long getResponseTime();

	/**
	 * Time in whatever unit the caller records; stored as given.
	 */
	public void setResponseTime(long responseTime);

	/**
	 * 当前请求信息
	 */
	public BaseRequest getBaseRequest();

	/**
	 * Links this result back to the request that produced it.
	 */
	public void setBaseRequest(BaseRequest baseRequest);

	/**
	 * 返回基础数据
	 */
	public String getDataJson() throws JSONException;

	/**
	 * 返回JSONObject数据
	 * 
	 * @throws JSONException
	 */
	public JSONObject getDataObject() throws JSONException;

	/**
	 * 返回JSONArray数据
	 * 
	 * @throws JSONException
	 */
	public JSONArray getDataArray() throws JSONException;

	/**
	 * 解析原始JSON返回结果
	 */
	public T parseResponseContent() throws JSONException;

	/**
	 * 解析出JSON额外参数结果
	 */
	public JSONObject getExtraObject() throws JSONException;

	/**
	 * 返回服务端返回执行是否成功信息
	 */
	public boolean isResponseSuccess();

	/**
	 * 返回服务端返回提示语句
	 */
	public String getAlertMsg();

	/**
	 * The message shown to the user, set separately from the response message.
	 */
	public void setAlertMsg(String alertMsg);

	/**
	 * 返回移动端此请求是否需要提示错误
	 */
	public boolean isShowErrorDialog();

	/**
	 * 返回此请求是否需要重复认证
	 */
	public boolean isAuthRepeat();

	/**
	 * 判断服务器返回结果是否为凭证过期
	 */
	public boolean isResponseTicketExpire();

	/** The image host the server names in the envelope's extra ("host_img"), or "" when it names none. */
	default String getHostImg() {
		return extraString("host_img");
	}

	/** The avatar host the server names in the envelope's extra ("host_avatar"), or "" when it names none. */
	default String getHostAvatar() {
		return extraString("host_avatar");
	}

	default String extraString(String name) {
		try {
			JSONObject extra = getExtraObject();
			return extra == null ? "" : extra.optString(name);
		} catch (JSONException e) {
			return "";
		}
	}
}
