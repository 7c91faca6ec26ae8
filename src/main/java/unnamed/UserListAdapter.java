/*
 * Shows a list of FavoriteItem users in a RecyclerView, one item_user row each, and reports row
 * taps and star changes to a single OnUserActionListener. onBindViewHolder fills a UserHolder from
 * the item at its position and writes each star change into that item before the listener hears of
 * it, so the list given to the constructor is shared and changed in place. The listener may be set
 * at any time or left null, and events are then dropped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;

/**
 * Users found by the search: avatar, names, the private mark and the favourite star.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {

    public interface OnUserActionListener {
        void onUserSelected(FavoriteItem user);

        void onUserToggled(FavoriteItem user, boolean followed);
    }

    private final Context context;
    /**
     * Held by reference, not copied: star changes alter these items, and the owner must notify the
     * adapter after changing the list itself.
     */
    final List<FavoriteItem> users;
    private OnUserActionListener listener;

    public UserListAdapter(Context context, List<FavoriteItem> users) {
        this.context = context;
        this.users = users;
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        final FavoriteItem user = users.get(position);
        holder.bind(context, user.getUsername(), user.getFullName(), user.getProfilePicUrl());
        // Only a private status of exactly 1 shows the mark; any other value hides it.
        holder.privateMark.setVisibility(user.getPrivateStatus() == 1 ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the old listener must go first: otherwise setChecked below would
        // fire it and flip the previous user's favourite flag.
        holder.star.setOnCheckedChangeListener(null);
        holder.star.setChecked(user.isFavorite());
        holder.star.setOnCheckedChangeListener((button, checked) -> {
            // The item is updated before the listener runs, so the listener already sees the new
            // flag.
            user.setFavorite(checked);
            if (listener != null) {
                listener.onUserToggled(user, checked);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserSelected(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /** One row of layout item_user; the main screen's account list uses it too. */
    public static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView username;
        final TextView fullName;
        final TextView privateMark;
        public final CheckBox star;

        public UserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            username = itemView.findViewById(R.id.user_name);
            fullName = itemView.findViewById(R.id.user_full_name);
            privateMark = itemView.findViewById(R.id.user_private);
            star = itemView.findViewById(R.id.user_star);
        }

        /**
         * Fills only the names and avatar; the private mark and the star are left to the caller,
         * as onBindViewHolder does.
         */
        public void bind(Context context, String name, String full, String avatarUrl) {
            username.setText(name);
            fullName.setText(full);
            ImageLoader.load(context, avatarUrl, avatar);
        }
    }
}
