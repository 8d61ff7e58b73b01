/*
 * Wraps request failures in one unchecked exception that carries an int status code for callers to
 * read. A caller can pass a code, which is kept as given, or pass CODE_NONE and let the
 * constructor derive one from the cause's type. The int constants here are the codes it may carry.
 */
package cn.evterix.lib.okhttp.exception;

import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public final class BaseException extends RuntimeException {
	private static final long	serialVersionUID				= 1L;

	// 非异常码，无具体异常
	public static final int		CODE_NONE						= -1;
	// 00.未知异常（其他异常）
	public static final int		CODE_OTHER_ERROR				= 60000;
	// 01.连接超时异常
	public static final int		CODE_CONNECT_TIME_OUT			= 60001;
	// 02.JSON解析异常
	public static final int		CODE_JSON_PARSE_ERROR			= 60002;
	// 03.网络连接异常
	public static final int		CODE_CONNECT_ERROR				= 60003;

	/**
	 * Codes in the 62000 range are only chosen by the cause classifier below, for SQLite and I/O
	 * failures.
	 */
	public static final int		CODE_ANDROID_IO_ERROR			= 62001;
	public static final int		CODE_ANDROID_SQL_ERROR			= 62002;

	// 400.请求错误
	public static final int		SC_BAD_REQUEST					= 400;
	// 401.未经授权
	public static final int		SC_UNAUTHORIZED					= 401;
	// 403.禁止访问
	public static final int		SC_FORBIDDEN					= 403;
	// 404.服务器找不到给定资源
	public static final int		SC_NOT_FOUND					= 404;
	// 408.请求超时
	public static final int		SC_REQUEST_TIMEOUT				= 408;
	// 500.服务器内部服务器错误
	public static final int		SC_INTERNAL_SERVER_ERROR		= 500;
	// 502.网关错误
	public static final int		SC_BAD_GATEWAY					= 502;
	// 503.由于维护或者超载，服务器暂时的无法处理客户端的请求
	public static final int		SC_SERVICE_UNAVAILABLE			= 503;

	public static final int		E_UNKNOWN_ERROR					= 2;
	public static final int		E_PARAM_ERROR					= 3;
	public static final int		E_PARAM_NULL					= 4;

	public static final int		NET_AUTH_REPEAT_KEY				= 1006;
	public static final int		NET_SOCKET_TIME_OUT				= 1101;
	public static final int		NET_I_O_EXCEPTION				= 1102;
	public static final int		NET_UNCONNECTED					= 1103;

	public static final int		JSON_PARSE_ERROR				= 2020;
	public static final int		URL_MALFORMED_ERROR				= 2010;
	public static final int		URI_SYNTAX_ERROR				= 2011;
	public static final int		DATE_PARSE_ERROR				= 2030;
	public static final int		FILE_NOT_FOUND_ERROR			= 2040;
	/**
	 * 网络错误
	 */
	public static final int		NET_ISSUE						= 1100;
	/**
	 * 异常状态码
	 */
	private int					statusCode						= E_UNKNOWN_ERROR;

	/**
	 * 异常构造函数
	 * 
	 * @param statusCode 状态码
	 */
	public BaseException(int statusCode) {
		// No cause is attached here, so getLocalizedMessage is null and toString ends with only
		// the code and a space.
		this.statusCode = statusCode;
	}

	/**
	 * 异常构造函数
	 * 
	 * @param throwable Throwable子异常对象
	 */
	public BaseException(Throwable throwable) {
		// Passing CODE_NONE makes the code come from the throwable's type; e.g. a
		// SocketTimeoutException yields 60001.
		this(CODE_NONE, throwable);
	}

	/**
	 * 异常构造函数
	 * 
	 * @param statusCode 状态码，-1则为非服务端返回异常
	 * @param t Throwable子异常对象
	 */
	public BaseException(int statusCode, Throwable t) {
		// Throwable(cause) sets the message to the cause's toString when the cause is non-null,
		// which toString below prints.
		super(t);
		// Any explicit code wins, including server statuses; e.g. new BaseException(404, e) keeps
		// 404 whatever e is.
		if (statusCode != CODE_NONE) {
			this.statusCode = statusCode;
		}
		else {
			if (statusCode >= SC_BAD_REQUEST && statusCode <= 600) {//服务器返回异常
				this.statusCode = statusCode;
			}
			else {//自定义异常
				// Order matters: the timeout and connect exceptions are IOException subclasses,
				// and ConnectException extends SocketException, so the narrower checks must run
				// before the IOException fallback. A null cause matches none of them and gets
				// 60000.
				if (t instanceof ConnectTimeoutException || t instanceof SocketTimeoutException) {
					this.statusCode = CODE_CONNECT_TIME_OUT;//连接超时异常
				}
				else if (t instanceof JSONException) {
					this.statusCode = CODE_JSON_PARSE_ERROR;//JSON解析异常
				}
				else if (t instanceof ConnectException || t instanceof SocketException || t instanceof UnknownHostException) {
					this.statusCode = CODE_CONNECT_ERROR;//网络连接异常
				}
				else if (t instanceof SQLiteException) {
					this.statusCode = CODE_ANDROID_SQL_ERROR;//sql异常
				}
				else if (t instanceof IOException) {
					this.statusCode = CODE_ANDROID_IO_ERROR;//IO异常
				}
				else {
					this.statusCode = CODE_OTHER_ERROR;//未知异常
				}
			}
		}
	}

	/**
	 * 返回异常状态码
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * 输出异常详细信息
	 */
	@Override
	public String toString() {
		String name = this.getClass().getName();
		// An empty message leaves a trailing space, e.g.
		// "cn.evterix.lib.okhttp.exception.BaseException: statusCode=60001 ".
		String msg = getLocalizedMessage() != null ? getLocalizedMessage() : "";
		return name + ": statusCode=" + statusCode + " " + msg;
	}
}
