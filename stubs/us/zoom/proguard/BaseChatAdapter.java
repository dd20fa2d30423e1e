// Stand-in for the meeting SDK's chat menu adapter (us.zoom.proguard.BaseChatAdapter), which no registry serves:
// a list adapter over menu entries, each row its label; subclasses give a chat app's shortcut picture and say
// whether a header shows.
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatAdapter<T extends ActionMenuItem> extends BaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public BaseChatAdapter(Context context) {
        this.context = context;
    }

    protected abstract String getChatAppShortCutPicture(Object object);

    public boolean hasHeader() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(getItem(position).getLabel());
        return row;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }
}
