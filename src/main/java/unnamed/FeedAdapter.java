/*
 * Binds feed entries to list rows with two view types: an entry whose node is null gets a bare
 * FrameLayout, and any other entry gets an inflated post row. Binding chooses the media by the
 * node's typename: a carousel gets a ViewPager of SidecarPagerAdapter pages, a video gets a
 * player, and anything else gets an image. The media is laid out at the screen width in height.
 * The row's owner area and buttons forward the bound node to OnItemActionListener, which must be
 * set before any row is clicked because the handlers call it directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX;
import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX;
import velsatia.blackfeather.instastorysaver.bean.SidecarBean;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;

/**
 * Rows of the home feed: one post each (owner, media, caption, and the download / repost / share buttons).
 * An entry without a node is an ad slot; it stays empty, the feed only gets one when a native ad is ready.
 */
public class FeedAdapter extends BaseAdapter {

    /**
     * The owner area and three buttons of a post row fire these callbacks, passing the node the
     * row was bound with.
     */
    public interface OnItemActionListener {
        void onOwnerClick(NodeBeanXX.OwnerBeanX owner);

        /** Share the post. */
        void onShareClick(NodeBeanXX node);

        /** Download the post. */
        void onDownloadClick(NodeBeanXX node);

        /** Repost the post, or the carousel child shown at pageIndex. */
        void onRepostClick(NodeBeanXX node, int pageIndex);
    }

    private static final int TYPE_POST = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final List<EdgesBeanXX> items;
    /**
     * Used as the height of the media frame, so media fills a square when the row spans the
     * screen.
     */
    private final int screenWidth;
    private OnItemActionListener actionListener;

    public FeedAdapter(Context context, List<EdgesBeanXX> items, int screenWidth) {
        this.context = context;
        this.items = items;
        this.screenWidth = screenWidth;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep post rows and ad frames apart in recycling, so getView never gets a
        // convertView of the other kind.
        return items.get(position).getNode() == null ? TYPE_AD : TYPE_POST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeBeanXX node = items.get(position).getNode();
        if (node == null) {
            return convertView != null ? convertView : new FrameLayout(context);
        }
        ViewHolder holder;
        // A recycled row keeps its holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, node);
        return convertView;
    }

    private void bind(final ViewHolder holder, final NodeBeanXX node) {
        ImageLoader.load(context, node.getOwner().getProfile_pic_url(), holder.avatar);
        holder.username.setText(node.getOwner().getUsername());
        List<NodeBeanXX.EdgeMediaToCaptionBean.EdgesBean> captions = node.getEdge_media_to_caption().getEdges();
        holder.caption.setText(captions.isEmpty() ? "" : captions.get(0).getNode().getText());
        // A recycled row still holds the previous post's media, page label and pager, so all three
        // are cleared before rebinding.
        holder.media.removeAllViews();
        holder.page.setText("");
        // With the pager left null, a repost from a single-media post reports page 0.
        holder.pager = null;
        View media;
        if ("GraphSidecar".equals(node.get__typename())) {
            final List<SidecarBean.EdgesBean> children = node.getEdge_sidecar_to_children().getEdges();
            holder.pager = new ViewPager(context);
            holder.pager.setAdapter(new SidecarPagerAdapter(children));
            holder.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The page label is 1-based: selecting position 2 of 5 children shows 3/5.
                    holder.page.setText((position + 1) + "/" + children.size());
                }
            });
            holder.page.setText("1/" + children.size());
            media = holder.pager;
        } else if ("GraphVideo".equals(node.get__typename())) {
            media = createPlayer(node.getVideo_url(), node.getDisplay_url());
        } else {
            media = createImage(node.getDisplay_url());
        }
        holder.media.addView(media, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth));
        holder.owner.setOnClickListener(v -> actionListener.onOwnerClick(node.getOwner()));
        holder.download.setOnClickListener(v -> actionListener.onDownloadClick(node));
        // The page index is read when repost is clicked, so it names the child on screen at that
        // moment.
        holder.repost.setOnClickListener(v -> actionListener.onRepostClick(node, holder.pager == null ? 0 : holder.pager.getCurrentItem()));
        holder.share.setOnClickListener(v -> actionListener.onShareClick(node));
    }

    private ImageView createImage(String url) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(context, url, image);
        return image;
    }

    private StandardGSYVideoPlayer createPlayer(String videoUrl, String coverUrl) {
        StandardGSYVideoPlayer player = new StandardGSYVideoPlayer(context);
        player.setUp(videoUrl, true, "");
        // The cover image is used as the player's thumbnail.
        player.setThumbImageView(createImage(coverUrl));
        return player;
    }

    /** The children of a carousel post, one page each. */
    private class SidecarPagerAdapter extends PagerAdapter {
        private final List<SidecarBean.EdgesBean> children;

        SidecarPagerAdapter(List<SidecarBean.EdgesBean> children) {
            this.children = children;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each child picks a player or an image by its video flag, as the outer post does by
            // typename.
            SidecarBean.EdgesBean.NodeBean child = children.get(position).getNode();
            View page = child.isIs_video() ? createPlayer(child.getVideo_url(), child.getDisplay_url()) : createImage(child.getDisplay_url());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added once the pager no longer needs it.
            container.removeView((View) object);
        }
    }

    static class ViewHolder {
        final View owner;
        final ImageView avatar;
        final TextView username;
        final TextView page;
        final FrameLayout media;
        final TextView caption;
        final View download;
        final View repost;
        final View share;
        /**
         * Set by bind only for carousel posts; repost clicks read it later to find the current
         * page.
         */
        ViewPager pager;

        ViewHolder(View view) {
            owner = view.findViewById(R.id.feed_owner);
            avatar = view.findViewById(R.id.feed_avatar);
            username = view.findViewById(R.id.feed_username);
            page = view.findViewById(R.id.feed_page);
            media = view.findViewById(R.id.feed_media);
            caption = view.findViewById(R.id.feed_caption);
            download = view.findViewById(R.id.feed_download);
            repost = view.findViewById(R.id.feed_repost);
            share = view.findViewById(R.id.feed_share);
        }
    }
}
