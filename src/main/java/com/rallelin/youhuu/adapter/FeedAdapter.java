/*
 * Shows a list of Post objects as feed cards in a RecyclerView, with an optional trailing
 * placeholder row drawn as a loading spinner while more posts load. addLoading and removeLoading
 * add and remove that placeholder and flip isLoaderVisible, which getItemViewType reads to mark
 * the last row. Binding fills each card and wires like and share taps. A like updates the Post in
 * place, sends a request through LikePresenter, and logs to CleverTap and Firebase Analytics.
 * setLinkOnText and detectLinkClick swap a text view's URL spans for click handlers that route by
 * URL.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.LikePresenter;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;

import community.Post;
import community.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * The caller's list object itself, which addLoading, addItems and removeLoading change in
     * place.
     */
    private ArrayList<Post> feedlist;
    /**
     * True between addLoading and removeLoading; while set, the last position is the spinner row.
     */
    private boolean isLoaderVisible = false;
    /**
     * Flipped on every animate call.
     */
    private boolean full = false;
    private Context context;
    PreferenceStore preferencesStorage;
    LikePresenter likePostPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LockScreenCallback lockSuccessInterface;

    /**
     * The click handlers cast context to Activity, so it must be an Activity.
     */
    public FeedAdapter(Context context, ArrayList<Post> feedlist, LockScreenCallback lockScreenCallback) {
        this.feedlist = feedlist;
        this.context = context;
        preferencesStorage = new PreferenceStore(context);
        likePostPresenter = new LikePresenter();
        this.lockSuccessInterface = lockScreenCallback;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new FeedAdapter.LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));

            case VIEW_TYPE_NORMAL:
                return new FeedAdapter.PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_items, parent, false));

            default:
                // Any view type other than the two constants yields a null holder.
                return null;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Loading rows get no data bound; only their spinner layout is shown.
        if (holder.getItemViewType() == VIEW_TYPE_NORMAL) {


            // If the child image fails to load, Picasso shows the drawable given to error.
            RequestCreator custate2 = Picasso.get().load(feedlist.get(position).getChildImage())
                    .error(com.rallelin.youhuu.R.drawable.ocky_doctor);


            PostViewHolder mPostViewHolder = (PostViewHolder) holder;

            custate2.into(mPostViewHolder.userImage);
            // The city line appears only when both age and city are non-null; for example, age 7
            // and city X give "( 7 yrs, X )". Otherwise it is cleared so a recycled view does not
            // keep old text.
            if (feedlist.get(position).getChild_city() != null && feedlist.get(position).getChild_age() != null) {
                mPostViewHolder.postAuthor.setText(feedlist.get(position).getChildName());
                mPostViewHolder.postCity.setText("( " + feedlist.get(position).getChild_age() + " yrs, " + feedlist.get(position).getChild_city() + " )");
            } else {
                mPostViewHolder.postAuthor.setText(feedlist.get(position).getChildName());
                mPostViewHolder.postCity.setText("");
            }
            mPostViewHolder.postText.setText(Html.fromHtml(feedlist.get(position).getPostContent(), Html.FROM_HTML_MODE_COMPACT));
            // Without LinkMovementMethod, links produced by Html.fromHtml would not react to taps.
            mPostViewHolder.postText.setMovementMethod(LinkMovementMethod.getInstance());
            // Under-review posts show a red label. Other posts restore the colours saved in the
            // holder, so a recycled row does not stay red.
            if (feedlist.get(position).getUnder_review()) {
                mPostViewHolder.postingtime.setText(R.string.under_review);
                mPostViewHolder.postingtime.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                mPostViewHolder.postingtime.setTextColor(mPostViewHolder.postingtimeColors);
                // In the pattern, '' gives a literal apostrophe before the two-digit year.
                mPostViewHolder.postingtime.setText(convertTimeInMillisToDateString(feedlist.get(position).getCreatedOn(), "EEE, MMM d, ''yy"));
            }

            // Any count above 0 is shown as the number, a space and the like string; a count of 0
            // shows the like string alone.
            if (feedlist.get(position).getTotalLikes() > 0) {
                if (feedlist.get(position).getTotalLikes() > 1) {
                    mPostViewHolder.likesCount.setText(feedlist.get(position).getTotalLikes() + " " + context.getString(R.string.like));
                } else {
                    mPostViewHolder.likesCount.setText(feedlist.get(position).getTotalLikes() + " " + context.getString(R.string.like));
                }
            } else {
                mPostViewHolder.likesCount.setText(context.getString(R.string.like));
            }

            if (feedlist.get(position).getIs_like())
                com.bumptech.glide.Glide.with(context).load(R.drawable.heart_icon).into(mPostViewHolder.heartIcon);
            else
                com.bumptech.glide.Glide.with(context).load(R.drawable.grey_heart).into(mPostViewHolder.heartIcon);
            // The comment block is hidden when the post carries no comment, and shown again on
            // rebind when it does.
            if (feedlist.get(position).getComment() != null) {
                mPostViewHolder.commentLayout.setVisibility(View.VISIBLE);
                mPostViewHolder.commentUsername.setText(feedlist.get(position).getComment().getCommentedBy());
                mPostViewHolder.commentmsg.setText(feedlist.get(position).getComment().getComment());
            } else {
                mPostViewHolder.commentLayout.setVisibility(View.GONE);
            }
            // The listener uses the position captured when the row was bound.
            mPostViewHolder.heartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedlist.get(position).getIs_like()) {
                        Toast.makeText(context, R.string.alreadyliked, Toast.LENGTH_SHORT).show();
                    } else {
                        com.bumptech.glide.Glide.with(context).load(R.drawable.heart_icon).into(mPostViewHolder.heartIcon);
                        // Concatenation runs left to right, so the two numbers are added first; 4
                        // likes shows "5 Likes".
                        mPostViewHolder.likesCount.setText(feedlist.get(position).getTotalLikes() + 1 + " Likes");
                        feedlist.get(position).setIs_like(true);
                        PostRequest postRequest = new PostRequest();
                        postRequest.setPost_id(feedlist.get(position).getId());
                        // The child id comes from the preference key "childid".
                        postRequest.setChildId(preferencesStorage.getStringData("childid"));
                        likePostPresenter.callPresenter((Activity) context, postRequest);
                        HashMap<String, Object> eventValues = new HashMap<String, Object>();
                        eventValues.put("Action", "Like");
                        // CleverTap gets the event "Social Feed" and Firebase gets "Social_Feed",
                        // both with Action set to Like.
                        CleverTapTracker.CleverTapEventTrack("Social Feed", eventValues, ((Activity) context));

                        Bundle bundle = new Bundle();
                        bundle.putString("Action", "Like");

                        mFirebaseAnalytics.logEvent("Social_Feed", bundle);
                    }

                }
            });

            // The share text and the share icon do the same thing: ask the callback to show the
            // lock screen, then log a Share event to both trackers.
            mPostViewHolder.shareText.setOnClickListener(v -> {
                lockSuccessInterface.onShowLockScreen();
                HashMap<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("Action", "Share");
                CleverTapTracker.CleverTapEventTrack("Social Feed", eventValues, ((Activity) context));

                Bundle bundle = new Bundle();
                bundle.putString("Action", "Share");

                mFirebaseAnalytics.logEvent("Social_Feed", bundle);
            });
            mPostViewHolder.share_icon.setOnClickListener(v -> {
                lockSuccessInterface.onShowLockScreen();
                HashMap<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("Action", "Share");
                CleverTapTracker.CleverTapEventTrack("Social Feed", eventValues, ((Activity) context));

                Bundle bundle = new Bundle();
                bundle.putString("Action", "Share");

                mFirebaseAnalytics.logEvent("Social_Feed", bundle);
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return feedlist == null ? 0 : feedlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes a loading row, and only while isLoaderVisible is set.
        return isLoaderVisible ?
                (position == feedlist.size() - 1 ?
                        VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL) :
                VIEW_TYPE_NORMAL;
    }


    /**
     * Adds an empty Post as the placeholder so the spinner has a position. Call removeLoading
     * before addItems so the placeholder stays last.
     */
    public void addLoading() {
        isLoaderVisible = true;
        feedlist.add(new Post());
        notifyItemInserted(feedlist.size() - 1);
    }

    public void addItems(List<Post> postItems) {

        feedlist.addAll(postItems);
        // notifyDataSetChanged rebinds every row, not just the appended range.
        notifyDataSetChanged();
    }

    /**
     * Removes the last element whatever it is, so it should follow addLoading. The list must not
     * be empty, because position is size - 1. The null check skips removal only when the last
     * element is null.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = feedlist.size() - 1;
        Post item = getItem(position);
        if (item != null) {
            feedlist.remove(position);
            notifyItemRemoved(position);
        }
    }

    Post getItem(int position) {
        return feedlist.get(position);
    }

    private void detectLinkClick(SpannableStringBuilder spannable, URLSpan span) {
        // Start, end and flags are read before the old span is removed, because removed spans no
        // longer report their positions.
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        int flags = spannable.getSpanFlags(span);
        ClickableSpan myActivityLauncher = new ClickableSpan() {
            public void onClick(View view) {
                Uri uri = Uri.parse(span.getURL());
                String host = span.getURL();
                // Query parameters may be absent; Log rejects null messages
                Log.e("screen", String.valueOf(uri.getQueryParameter("screen")));
                Log.e("subcategory", String.valueOf(uri.getQueryParameter("subcategory")));
                Log.e("subID", String.valueOf(uri.getQueryParameter("subID")));

                switch (host) {
                    case "@login_page":
                        context.startActivity(new Intent(context, LiveClassActivity.class));
                        break;
                    case "http://www.privacy-options.com":
                        Uri mPolicy_uri = Uri.parse("http://www.privacy-options.com");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, mPolicy_uri));
                        break;
                    default:
                        Log.e(this.getClass().getSimpleName(), "No action for this");
                }
            }
        };
        spannable.setSpan(myActivityLauncher, start, end, flags);
        spannable.removeSpan(span);
    }

    /**
     * timeInMS is epoch milliseconds. A new SimpleDateFormat is built on each call with the
     * default locale and time zone.
     */
    public static String convertTimeInMillisToDateString(long timeInMS, String requiredFormat) {
        Date date = new Date(timeInMS);
        SimpleDateFormat format = new SimpleDateFormat(requiredFormat);
        return format.format(date);
    }

    /**
     * Sets the animated drawable on the view, starts it, and toggles full on each call.
     */
    public void animate(ImageView mView, AnimatedVectorDrawable animation) {
        mView.setImageDrawable(animation);
        animation.start();
        full = !full;
    }

    /**
     * Caches the card's child views once per holder so binding does not look them up again.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        private ImageView heartIcon;
        private TextView commentmsg, postAuthor, postCity, commentUsername, shareText, likesCount, postText, postingtime;
        CircleImageView userImage;
        PercentRelativeLayout commentLayout;
        private ImageView share_icon;
        private ColorStateList postingtimeColors;

        public PostViewHolder(View itemView) {
            super(itemView);
            userImage = (CircleImageView) itemView.findViewById(R.id.userImage);
            postAuthor = (TextView) itemView.findViewById(R.id.postAuthor);
            postCity = (TextView) itemView.findViewById(R.id.postCity);
            commentUsername = (TextView) itemView.findViewById(R.id.commentUsername);
            commentmsg = (TextView) itemView.findViewById(R.id.commentmsg);
            commentLayout = (PercentRelativeLayout) itemView.findViewById(R.id.commentLayout);
            share_icon = itemView.findViewById(R.id.share_icon);
            shareText = itemView.findViewById(R.id.shareText);
            likesCount = itemView.findViewById(R.id.likesCount);
            postText = itemView.findViewById(R.id.postText);
            postingtime = itemView.findViewById(R.id.postingtime);
            // Saves the layout's default time colours so binding can undo the red under-review
            // colour.
            postingtimeColors = postingtime.getTextColors();
            heartIcon = itemView.findViewById(R.id.heartIcon);
        }
    }

    /**
     * Holds the spinner row's ProgressBar; onBindViewHolder sets nothing on it.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

    }

    /**
     * Copies the text into a SpannableStringBuilder and converts every URLSpan over its full
     * length. It then sets the text back with LinkMovementMethod so the new ClickableSpans receive
     * taps.
     */
    protected void setLinkOnText(TextView linkTextView) {

        SpannableStringBuilder spannable = new SpannableStringBuilder(linkTextView.getText());
        URLSpan[] urls = spannable.getSpans(0, linkTextView.getText().length(), URLSpan.class);

        for (URLSpan span : urls) {
            detectLinkClick(spannable, span);
        }

        linkTextView.setText(spannable);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }


}
