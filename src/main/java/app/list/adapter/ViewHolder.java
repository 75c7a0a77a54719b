/*
 * Wraps one row view so binders can look up its children, with shortcuts that cast the found view
 * to ImageView or TextView. It also stores an int that the adapter sets when binding.
 */
package app.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

public class ViewHolder {
    private View itemView;
    private int position;

    public ViewHolder(View itemView){
        this.itemView = itemView;
    }
    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }
    public View getItemView(){
        return itemView;
    }

    public ImageView findImageView(@IdRes int id) {
        return (ImageView) findViewById(id);
    }
    public TextView findTextView(@IdRes int id) {
        return (TextView) findViewById(id);
    }

    public int getPosition(){
        return position;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
    public void setPosition(int position) {
        this.position = position;
    }
}
