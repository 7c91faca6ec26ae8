/*
 * Forwards feed row actions to FeedFragment. An owner tap opens the user profile once storage
 * permission is available. The share, download and repost buttons all go through handleItemAction,
 * each with its own action code.
 */
package velsatia.blackfeather.instastorysaver.activity;

import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.FeedAdapter;

/**
 * 处理列表的交互事件
 */
class FeedActionListener implements FeedAdapter.OnItemActionListener {
    final FeedFragment fragment;

    FeedActionListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOwnerClick(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX.OwnerBeanX owner) {
        // 1. 先检查是否有存储权限
        if (PermissionHelper.checkStoragePermission(fragment.activity, () -> {
            // 2. 有权限则进入用户详情页
            fragment.openUserProfile(owner);
        })) {
            // 2. 有权限则进入用户详情页
            fragment.openUserProfile(owner);
        }
    }

    @Override
    public void onShareClick(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX node) {
        // Share passes code 3, download passes 1 and repost passes 2; only repost forwards a real
        // page index, and the other two always pass 0.
        fragment.handleItemAction(node, 3, 0);
    }

    @Override
    public void onDownloadClick(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX node) {
        fragment.handleItemAction(node, 1, 0);
    }

    @Override
    public void onRepostClick(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX node, int pageIndex) {
        fragment.handleItemAction(node, 2, pageIndex);
    }
}
