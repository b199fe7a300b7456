/*
 * Abstract list adapter backed by a PageList. It merges appended, prepended or replacement pages
 * into that list, removes duplicates by a key that subclasses define, and refreshes the view. When
 * it is built with a cache key, the whole list is stored in CacheStore after each merge.
 * Subclasses supply the item key and the page flags.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.bean.RankDetailGVItem;

import frame.base.bean.PageList;
import frame.cache.CacheStore;
import frame.cache.Logger;

import java.util.HashSet;
import java.util.Vector;

public abstract class PageListAdapter<T> extends BaseAdapter {

    public PageList<T> pageList;
    protected Context context;
    /**
     * Null unless the three-argument constructor is used; when it is null, nothing is written to
     * CacheStore.
     */
    private String cacheKey;
    public PageListAdapter(Context context,
                           PageList<T> pageList) {
        this.pageList = pageList;
        this.context = context;
    }

    public PageListAdapter(Context context,
                           PageList<T> pageList, String cacheKey) {
        this.pageList = pageList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    /**
     * 追加，处理排重
     */
    public void addPageList(PageList<T> pageList) {
        if (this.pageList != null) {
            this.pageList.append(pageList);
            // doSingle removes duplicates from the whole merged list, not only from the newly
            // added page.
            doSingle(pageList);
            notifyDataSetChanged();
            if (this.cacheKey != null) {
                Logger.log("序列化", "序列化"+this.cacheKey);
                CacheStore	.put(this.cacheKey,this.pageList);
            }
        }
    }

    /**
     * 下拉，处理排重
     */
    public void addPageListHead(PageList<T> pageList) {
        if (this.pageList != null) {
        	this.pageList.prepend(pageList);
        	// Here the cache is written before notifyDataSetChanged, the reverse of addPageList;
        	// both act on the same merged and deduplicated list.
        	doSingle(pageList);
            if (this.cacheKey != null) {
                Logger.log("序列化", "序列化:"+this.cacheKey);
                CacheStore.put(this.cacheKey,this.pageList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes duplicates in place by scanning from the end and keeping the last item for each key.
     * For keys A, B, A, index 2 adds A, index 1 adds B, and index 0 finds A already seen and is
     * removed, which leaves B, A. Items whose key is null are never removed.
     */
    public void doSingle(PageList<T> pageList){

        if (this.pageList != null) {
            //列表为空，则不需要排重
            if (this.pageList.size()<=0) {
                return;
            }
            //没有自定义过排重key，也不需要排重
            String key=getItemKey(this.pageList.getItem(0));
            // The first item's key decides whether deduplication runs at all; if it is null, no
            // item is checked, even items that do have keys.
            if(key==null){
              return ;
            }
            //从后往前按唯一key线性排重
            HashSet<String> set=new HashSet<String>();
            Vector<T> oldPageList=this.pageList.getItems();
            // Walking backwards keeps the indexes of items not yet visited valid after remove(i).
            for(int i=oldPageList.size()-1;i>=0;i--){
                String itemKey=this.getItemKey(oldPageList.get(i));
                if(itemKey!=null){
                    if(set.contains(itemKey)){
                        //说明该数据重复
                        oldPageList.remove(i);
                    }else{
                        set.add(itemKey);
                    }
                }
            }
        }
    
    
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if pageList is null, unlike the merge methods, which check
        // for it.
        return this.pageList.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.pageList.getItem(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position is used as the id, so ids shift after a remove or a prepend.
        return paramInt;
    }

    public PageList<T> getPageList() {
        return this.pageList;
    }

    public void refreshPageList(PageList<T> paramPageList) {
        if (this.pageList != null) {
            this.pageList.replaceWith(paramPageList);
            doSingle(paramPageList);
            notifyDataSetChanged();
            if (this.cacheKey != null) {
                Logger.log("序列化", "序列化"+this.cacheKey);
                CacheStore.put(this.cacheKey,this.pageList);
            }
        }
    }

    public void remove(int position) {
        // The removal is not written to CacheStore, unlike the merge methods.
        this.pageList.removeItemAt(position);
        notifyDataSetChanged();
    }

    public void setPageList(PageList<T> pageList) {
        // Replaces the list reference without notifying the view and without writing the cache.
        this.pageList = pageList;
    }

    /**
     * 如果需要进一步填充上下文
     */
    public void setTagInfo(RankDetailGVItem view) {
    }

    /**
     * Subclasses supply the page flags; getItemKey returning null for the first item turns off
     * deduplication.
     */
    public abstract String getDefaulePageFlag();
    public abstract String getItemKey(T paramT);
    public abstract String getPageFlag();

    public T get(int posiion){
    	return this.pageList.getItem(posiion);
    }


}
