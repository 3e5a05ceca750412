/*
 * Shows a settings screen as a ListView built from a list of ItemData rows, each either a divider
 * or a setting item drawn by a UISettingItem. setItemData must run first: it stores the list and
 * installs the inner adapter, whose getView binds each row's data, its integer tag and the stored
 * listeners. The ByTag setters find a row by that tag and update both its ItemData, so later
 * rebinding shows the change, and any row view currently attached, so the screen changes at once.
 * An optional inner mode measures the list to its full content height.
 */
package cn.miderex.wz.commonLib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.miderex.wz.commonLib.utils.DisplayUtil;

import com.miderex.wz.R;

import java.util.ArrayList;

public class UISettingList extends ListView {

    /**
     * Kept so the adapter can create divider and item views.
     */
    private Context context;
    boolean inner;
    /**
     * Backing list read by the adapter at bind time and scanned by findItem; it is null until
     * setItemData is called.
     */
    ArrayList<ItemData> items;
    ItemAdapter adapter;
    /**
     * These listeners are only handed to rows inside getView, so a listener set later reaches only
     * rows bound after that.
     */
    private ItemRefreshListener refreshListener;
    private View.OnClickListener itemClickListener;
    private CompoundButton.OnCheckedChangeListener switchChangeListener;
    private UISwitchButton.SwitchTouchListener switchTouchListener;

    public UISettingList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    public UISettingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public UISettingList(Context context) {
        super(context);
        // This constructor reads no attributes, so inner stays false unless setInner is called.
        this.context = context;
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray a;
        a = context.obtainStyledAttributes(attrs,
                R.styleable.UISettingList);

        // When true the list measures to its full content height, for nesting inside a scrolling
        // parent.
        inner = a.getBoolean(R.styleable.UISettingList_settingList_inner, false);

        // Returns the TypedArray to its pool; no attribute may be read after this.
        a.recycle();
    }

    /**
     * Linear scan that returns the first ItemData whose tag matches, so with duplicate tags the
     * earliest entry wins; it returns null when none matches.
     */
    public ItemData findItem(int itemTag){
        for (ItemData i:items) {
            if (i.itemTag==itemTag){
                return i;
            }
        }
        return null;
    }

    /**
     * tag为int类型的值
     */
    public UISettingItem findItemView(int itemTag){

        // Walks only the children ListView currently has attached; a row scrolled off screen has
        // no view here, so the result is null and only its data changes.
        for (int i=0;i<this.getChildCount();i++){

            View v=this.getChildAt(i);
            if (v instanceof UISettingItem){

                // getView sets each item view's tag from the int itemTag, which autoboxes to
                // Integer; views with any other tag type are skipped.
                if (v.getTag() instanceof Integer){

                    int tagInt=Integer.parseInt(v.getTag().toString());

                    if (itemTag==tagInt){
                        return (UISettingItem)v;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (inner) {
            // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest
            // size that fits; with AT_MOST the ListView measures every row and takes their summed
            // height, leaving scrolling to the parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setInner(boolean b) {
        inner = b;
        // Forces onMeasure to run again so the new height mode applies.
        requestLayout();
        invalidate();
    }

    public void setItemChangeByTag(int tagInt,int leftIconResId,String title,String describe,int flags){

        // Delegates with the switch unchecked, so this overload always sets switchOn to false.
        setItemChangeByTag(tagInt,leftIconResId,title,describe,flags,false);
    }

    public void setItemChangeByTag(int tagInt,int leftIconResId,String title,String rightDescribe,int flags,boolean switchChecked){

        //更新数据源

        ItemData itemData=findItem(tagInt);

        if (itemData!=null){
            itemData.leftIcon=leftIconResId;
            itemData.title=title;
            itemData.rightDescription=rightDescribe;
            itemData.itemType=flags;
            itemData.switchOn=switchChecked;
        }

        // The view is refreshed from the stored ItemData, so rightIcon, which is not a parameter
        // here, keeps its stored value.
        UISettingItem itemView=findItemView(tagInt);
        if (itemView!=null){

            itemView.setItem(itemData.leftIcon,itemData.rightIcon,itemData.title,itemData.rightDescription,itemData.itemType,itemData.switchOn);
        }
    }

    public void setItemData(ArrayList<ItemData> datas) {
        // Separators come from DividerEntry rows, so the built-in divider is hidden by giving it
        // zero height.
        setVerticalScrollBarEnabled(false);
        setFastScrollEnabled(false);
        setDividerHeight(0);

        items = datas;

        // A fresh adapter is installed on each call, so the list rebinds every row from the new
        // data.
        adapter = new ItemAdapter();
        setAdapter(adapter);
    }

    public void setItemLeftIconByTag(int tag,int imageResId){

        ItemData itemData=findItem(tag);

        if (itemData!=null){
            itemData.leftIcon=imageResId;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setLeftImage(imageResId);
        }
    }

    public void setItemRightDescribeByTag(int tag,String str){

        ItemData itemData=findItem(tag);

        if (itemData!=null){
            itemData.rightDescription=str;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setDescribeAndRefresh(str);
        }
    }

    public void setItemRightIconBitmapByTag(int tag,Bitmap bitmap){

        ItemData itemData=findItem(tag);

        if (itemData!=null){

            // The icon state is created on first use and shared by the bitmap, resource and URL
            // setters; each setter changes only its own field and leaves the others as they were.
            if (itemData.rightIconInfo == null) {
                itemData.rightIconInfo=new UISettingItem.IconState();
            }

            itemData.rightIconInfo.iconBitmap=bitmap;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setIconBitmap(bitmap);
        }
    }

    public void setItemRightIconResByTag(int tag,int resId){

        ItemData itemData=findItem(tag);

        if (itemData!=null){

            // Same lazy creation as the bitmap setter; only iconResId changes here.
            if (itemData.rightIconInfo == null) {
                itemData.rightIconInfo=new UISettingItem.IconState();
            }

            itemData.rightIconInfo.iconResId=resId;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setIconResId(resId);
        }
    }

    public void setItemRightIconUrlByTag(int tag,String url){

        ItemData itemData=findItem(tag);

        if (itemData!=null){

            // Same lazy creation as the bitmap setter; only iconUrl changes here.
            if (itemData.rightIconInfo == null) {
                itemData.rightIconInfo=new UISettingItem.IconState();
            }

            itemData.rightIconInfo.iconUrl=url;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setIconUrl(url);
        }
    }

    public void setItemSwitchONByTag(int tag,boolean b){

        ItemData itemData=findItem(tag);

        if (itemData!=null){
            itemData.switchOn=b;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setSwitchChecked(b);
        }
    }

    public void setItemTitleByTag(int tag,String title){

        ItemData itemData=findItem(tag);

        if (itemData!=null){
            itemData.title=title;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setTitle(title);
        }
    }

    public void setItemTitleDescribeByTag(int tag,String string){

        ItemData itemData=findItem(tag);

        if (itemData!=null){
            itemData.titleDescription=string;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setDescribe(string);
        }
    }

    public void setItemTitleRightIconResByTag(int tag,int resId){

        // Changes only the attached row view; nothing is stored in ItemData for this icon.
        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            // A resId of 0 clears any drawable beside the title.
            if (resId == 0) {
                itemView.titleText.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable rightDraw = getResources().getDrawable(resId);
                // setCompoundDrawables draws the drawable within its own bounds, so they are set
                // to its minimum size first; empty bounds would draw nothing.
                rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
                // Leaves a 10 dp gap, converted to pixels, between the title text and the icon.
                itemView.titleText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10.0F));
                itemView.titleText.setCompoundDrawables(null, null, rightDraw, null);
            }
        }
    }

    public void setItemTypeByTag(int tag,int type){

        ItemData itemData=findItem(tag);
        if (itemData!=null){
            itemData.itemType=type;
        }

        UISettingItem itemView=findItemView(tag);
        if (itemView!=null){

            itemView.setFlags(type);
        }
    }

    public void setRefreshItemViewListener(ItemRefreshListener listener) {
        refreshListener = listener;
    }

    public void setSettingItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwitchChangeListener(
            CompoundButton.OnCheckedChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

    public void setSwitchTouchListener(UISwitchButton.SwitchTouchListener switchTouchListener) {
        this.switchTouchListener = switchTouchListener;
    }

    public interface ItemRefreshListener {

        public void onItemRefresh(UISettingItem item);
    }

    public static class ItemData {

        /**
         * Selects the row kind in the adapter: 0 draws a line divider, 1 an interval divider, 2 a
         * setting item; only subclasses set it.
         */
        protected int viewType;
        public int leftIcon;
        public int rightIcon;
        public String title;
        public String subtitle;
        public String rightDescription;
        public String titleDescription;
        /**
         * A value of 4 binds the row as a switch row in getView; any other value goes through
         * setItemWithState.
         */
        public int itemType;
        public boolean switchOn;
        /**
         * Key used by findItem and stored as the row view's tag for findItemView.
         */
        public int itemTag;
        public UISettingItem.IconState rightIconInfo;
    }

    /**
     * item
     */
    public static class SettingEntry extends ItemData {

        public SettingEntry(int itemTag,int left, int right, String title,
                            String lowerTitle, String rightDes, int flags, boolean rightbutton,
                            UISettingItem.IconState rightInfo) {
            // Type 2 makes the adapter render this entry with a UISettingItem.
            viewType = 2;
            leftIcon = left;
            rightIcon = right;
            this.title = title;
            subtitle = lowerTitle;
            rightDescription = rightDes;
            itemType = flags;
            this.itemTag=itemTag;
            switchOn = rightbutton;
            rightIconInfo = rightInfo;
        }

        public SettingEntry(int itemTag,String title,String rightDes,int flags) {

            // Short form with no icons, no subtitle, no right icon state and the switch off.
            this(itemTag,0, 0, title, null, rightDes, flags, false, null);
        }

    }

    /**
     * 分割线 间距
     *
     */
    public static class DividerEntry extends ItemData {
        public DividerEntry() {
            viewType = 0;
        }
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        public ItemData getItemData(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemData(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids follow positions rather than the entries
            // themselves.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Covers view types 0 to 2; ListView recycles a convertView only within the same type,
            // so every viewType must stay in that range.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            ItemData data = getItemData(position);
            return data.viewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ItemData data = getItemData(position);
            switch (type) {
                case 0:// line
                    // A recycled divider is reused as it is; setup runs only when the view is
                    // first created.
                    if (convertView == null) {

                        convertView = new UIDivider(context);
                        ((UIDivider) convertView).setMarginFlag(3);
                    }
                    break;
                case 1:// interval
                    if (convertView == null) {
                        convertView = new UIDivider(context);
                        convertView.setBackgroundColor(getResources().getColor(cn.miderex.wz.R.color.LGray4));
                        ((UIDivider) convertView).setDividerWidth(12);
                    }
                    break;
                case 2:// item
                    if (convertView == null) {
                        convertView = new UISettingItem(context);
                    }
                    // Set on every bind because a recycled view may have held another row's tag,
                    // which would mislead findItemView.
                    convertView.setTag(data.itemTag);
                    ((UISettingItem) convertView).setDescribe(data.titleDescription);
                    // Switch rows also tag the switch itself, so a shared switch listener can map
                    // the toggled button back to its item.
                    if (data.itemType == 4) {//设置按钮的时候 设置tag 用于获取当前按钮对应的item

                        UISettingItem item = (UISettingItem) convertView;
                        item.lastSwitch.setTag(data.itemTag);
                        item.setItem(data.leftIcon, data.rightIcon, data.title, data.rightDescription,
                                data.itemType, data.switchOn);
                        if (switchChangeListener!=null){

                            item.setSwitchChangeListener(switchChangeListener);
                        }

                        if (switchTouchListener!=null){
                            item.setSwitchTouchListener(switchTouchListener);
                        }

                    } else {
                        UISettingItem item = (UISettingItem) convertView;
                        // Non-switch rows are bound with the subtitle and right icon state; the
                        // refresh listener runs after binding, so its changes are not overwritten
                        // here.
                        item.setItemWithState(data.leftIcon, data.rightIcon, data.title,
                                data.subtitle, data.rightDescription, data.itemType, data.rightIconInfo);
                        if (refreshListener != null) {
                            refreshListener.onItemRefresh(item);
                        }
                        if (itemClickListener != null) {
                            convertView.setOnClickListener(itemClickListener);
                        }
                    }
                    break;
            }
            return convertView;
        }

    }

}
