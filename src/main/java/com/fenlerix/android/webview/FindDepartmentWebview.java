package com.fenlerix.android.webview;

/**
 * 网页界面（部门、数据开放等页面），同 MyWebView
 */
public class FindDepartmentWebview extends MyWebView {
}
