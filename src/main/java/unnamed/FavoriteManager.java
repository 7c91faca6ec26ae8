package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Users of the stories tray and of the favourites screen, in the rows of the search results
 * (avatar, names, favourite star).
 */
public class FavoriteManager extends UserListAdapter {

    public interface FavoriteActionListener {
        void onItemClick(FavoriteItem item);

        void onFavoriteChanged(FavoriteItem item, boolean favorite);
    }

    public FavoriteManager(Context context, List<FavoriteItem> items) {
        super(context, items);
    }

    public void setFavoriteActionListener(final FavoriteActionListener listener) {
        setOnUserActionListener(new OnUserActionListener() {
            @Override
            public void onUserSelected(FavoriteItem user) {
                listener.onItemClick(user);
            }

            @Override
            public void onUserToggled(FavoriteItem user, boolean favorite) {
                listener.onFavoriteChanged(user, favorite);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return users.get(position).getUsername().hashCode();
    }
}
