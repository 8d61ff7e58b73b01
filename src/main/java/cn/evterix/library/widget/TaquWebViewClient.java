package cn.evterix.library.widget;

/**
 * The client the app's web views must use (see BaseWebViewClient).
 */
public class TaquWebViewClient extends BaseWebViewClient {
}
