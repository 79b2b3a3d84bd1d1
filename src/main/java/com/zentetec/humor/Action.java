/*
 * Integer message codes shared between background work and the UI handler, with a distinct value
 * for each loading, HTTP result, sync, list filter, comment, user name and cache outcome.
 */
package com.zentetec.humor;

public class Action {
	public static final int HOME = 1;
	public static final int LIKE = 2;// 喜欢
	public static final int DISLIKE = 3;// 不喜欢
	public static final int DETAIL = 5;// 详情
	public static final int OLD = 4;
	public static final int HTTP200 = 6;
	public static final int HTTP404 = 7;
	public static final int HTTPFAIL = 8;
	public static final int HTTP500 = 9;
	public static final int PARSING = 10;// 开始分析
	public static final int PARSEFAILED = 11;// 分析失败
	public static final int SYNC = 12;// 同步请求开始
	public static final int SYNCSUCEED = 13;// 同步请求成功
	public static final int SYNCFAILED = 14;// 同步请求失败
	public static final int MORELOCAL = 15;// 从本地读取更多笑话
	public static final int MORENET = 16;// 从网络加载更多
	public static final int NOTLOADEDHOMEPAGE = 17;// 主页面没有加载，无法取当面hid
	public static final int LOADHOMEPAGEFAIL = 18;

	/**
	 * AbstractProcess.run sends STARTLOADING and ENDLOADING around every task, so a handler can
	 * show and hide its busy indicator from these two codes alone.
	 */
	public static final int STARTLOADING = 19;
	public static final int ENDLOADING = 20;
	public static final int LOADJOKEFAIL = 21;
	public static final int LOADJOKE = 22;// 加载新笑话

	public static final int LOADUNREAD = 23;// 加载未读笑话
	public static final int LOADALL = 24;// 加载全部笑话
	public static final int LOADFAVOURITE = 25;// 加载收藏笑话

	public static final int LOADCOMMENT = 26;// 加载评论
	public static final int LOADCOMMENTFAIL = 27;// 加载评论失败

	public static final int CHANGEUSERNAME = 28;
	public static final int CHANGEUSERNAMEFAIL = 29;

	public static final int LOADREAD = 30;// 加载已读笑话

	/**
	 * Cache outcomes start at 1000, well clear of the 1 to 30 range used by the other codes, so
	 * both kinds can pass through the same handler without colliding.
	 */
	public static final int CACHEHIT = 1000;
	public static final int CAHCEMISS = 1001;
	public static final int CAHCEREFRESH = 1002;

}
