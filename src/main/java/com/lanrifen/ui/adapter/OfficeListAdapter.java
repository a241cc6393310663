/*
 * Feeds a ListView with location rows sorted by upper-cased name, each row showing the office
 * name, an optional country line and a letter separator where a new initial begins. Every add goes
 * through populateBeanList, which sorts after adding, and removals keep the order, so the
 * positions used by getItem, getView and checkSeperatorToShow refer to sorted order. Bulk loads
 * replace the whole list, and addAllItems also pushes the same beans into the shared GacResultSet
 * current results. getView reuses rows through a DirectoryItemHolder kept in the view tag and
 * rebinds text and separator visibility on every call. Every bean is cast to Location, so the
 * adapter expects Location beans.
 */
package com.lanrifen.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Location;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.GACListViewCompatible;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the rows sorted by name and, while binding, shows a letter separator above a row whose
 * name initial differs from the previous row.
 */
public class OfficeListAdapter extends BaseAdapter
{
    /**
     * Whether the country line is visible; getView reads it on every bind, so a change made
     * through setShowCountry shows as rows are next bound.
     */
    private boolean showCountry = true;
    private LayoutInflater inflater;
    /**
     * Orders beans by upper-cased name, so "bonn" sorts after "Berlin" because BONN is greater
     * than BERLIN. A null name on either side, or a cast that throws and is logged, makes the pair
     * compare as equal.
     */
    Comparator<GACBean> comparator = new Comparator<GACBean>()
    {
        @Override
        public int compare(GACBean lhs, GACBean rhs)
        {
            try
            {
                if (((Location)lhs).getName() != null && ((Location)rhs).getName() != null)
                    return ((Location) lhs).getName().toUpperCase().compareTo(((Location) rhs).getName().toUpperCase());
            }
            catch (Exception ex)
            {
                Log.i("Location", "compareTo Error " + ex.getMessage());
            }
            return 0;
        }
    };
    /**
     * Backing list behind every position, re-sorted with the comparator after each insert.
     */
    private List<GACBean> populatedBeanList = new ArrayList<GACBean>();

    public OfficeListAdapter(Activity activity, boolean showCountry)
    {
        super();
        // The inflater is taken once from the activity and reused for every new row.
        inflater = activity.getLayoutInflater();
        this.showCountry = showCountry;
    }

    private GACBean getListItem(int position)
    {
        return (GACBean)getItem(position);
    }


    public void setShowCountry(boolean showCountry)
    {
        this.showCountry = showCountry;
    }

    private void populateBeanList(GACBean bn)
    {
        populatedBeanList.add(bn);
        // Re-sorting the whole list after each single add keeps positions in name order, at the
        // cost of a full sort per call.
        Collections.sort(populatedBeanList, comparator);
    }

    private void populateBeanList(ArrayList<GACBean> beanList)
    {
        // clearAll empties the list first, so a bulk add replaces rather than appends; it also
        // fires its own notifyDataSetChanged before the new items are in.
        clearAll();
        populatedBeanList.addAll(beanList);
        Collections.sort(populatedBeanList, comparator);
    }

    /**
     * Position 0 always gets a separator. Otherwise the first letter of the name, which the rows
     * are sorted by and labelled with, is compared with the previous row's. An empty name throws,
     * which is logged and means no separator.
     */
    private boolean checkSeperatorToShow(int position)
    {
        boolean result = false;
        if(position==0){
            result = true;
        }else{
            try
            {
                char prev =  ((Location)getListItem(position-1)).getName().toUpperCase().charAt(0);
                char now  =  ((Location)getListItem(position)).getName().toUpperCase().charAt(0);
                if (prev != now)
                    return true;
            } catch (Exception ex)
            {
                Log.d("checkSeperatorToShow", "Error Occured " + ex.getMessage());
            }
        }
        return result;
    }

    public void addAllItems(ArrayList<GACBean> beanList)
    {
        populateBeanList(beanList);

        try
        {
            List<GACListViewCompatible> contactList = new ArrayList<GACListViewCompatible>();
            // Unchecked cast through the raw Collection type, so the GACBean list can be added as
            // GACListViewCompatible items.
            contactList.addAll((Collection<? extends GACListViewCompatible>) (Collection) beanList);
            // The adapter is already filled at this point, so if this block throws, the exception
            // is only printed, the rows stay and notifyDataSetChanged is skipped.
            GacResultSet.instance().addToCurrentResults(contactList);
            notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same as addAllItems but leaves GacResultSet untouched.
     */
    public void addAllSearchItems(ArrayList<GACBean> beanList)
    {
        populateBeanList(beanList);
        notifyDataSetChanged();
    }

    public void addListItem(GACBean bean)
    {
        populateBeanList(bean);
        notifyDataSetChanged();
    }

    public void clearAll()
    {
        populatedBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position)
    {
        // Row IDs come from the bean's own ID, so two beans with the same ID report the same item
        // ID.
        return ((GACBean) getItem(position)).getID();
    }

    @Override
    public int getCount()
    {
        return populatedBeanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return populatedBeanList.get(position);
    }

    public void removeListItem(int index)
    {
        populatedBeanList.remove(index);
        notifyDataSetChanged();
    }

    public void removeListItem(GACBean bn)
    {
        // Removes the first element equal to bn; if none matches, the list is unchanged but
        // observers are still notified.
        populatedBeanList.remove(bn);
        notifyDataSetChanged();
    }

    public String getCountryName(int position)
    {
        // Uses the name of the linked country object, falling back to the plain country string
        // when no object is attached.
        return (((Location)getListItem(position)).getCountry()!=null?((Location)getListItem(position)).getCountry().getName():((Location)getListItem(position)).getCountryStr());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = null;
        DirectoryItemHolder itemHolder = null;
        // The name must be non-null and non-empty here; letter is its upper-cased first character,
        // so "cairo" gives 'C'.
        char letter = ((Location)getListItem(position)).getName().toUpperCase().charAt(0);
        String officename = ((Location)getListItem(position)).getName();
        DirectoryItem dirItem = new DirectoryItem(getCountryName(position), officename, letter);
        // A recycled row brings its holder in the tag; only a fresh row is inflated and gets a new
        // holder stored for later reuse.
        if (convertView == null)
        {
            rowView = inflater.inflate(R.layout.office_list_view, null);
            itemHolder = new DirectoryItemHolder().createView(rowView);
            rowView.setTag(itemHolder);
        }
        else if (convertView != null)
        {
            rowView = convertView;
            itemHolder = (DirectoryItemHolder) rowView.getTag();
        }
        // Binding runs on both paths, so a recycled row never keeps an earlier row's text or
        // separator state.
        itemHolder.populate(dirItem, position);
        itemHolder.showHideCountry(showCountry);

        return rowView;
    }

    class DirectoryItem
    {
        String office, country;
        char letter;

        public DirectoryItem(String country, String office, char letter)
        {
            this.office = office;
            this.country = country;
            this.letter = letter;
        }

        public String getCountry()
        {
            return country;
        }

        public char getLetter()
        {
            return letter;
        }

        public String getOffice()
        {
            return office;
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated.
     */
    class DirectoryItemHolder
    {
        TextView office;
        TextView letter;
        TextView country;
        RelativeLayout seperator;

        DirectoryItemHolder createView(View rowView)
        {
            office = (TextView) rowView.findViewById(R.id.txt_office);
            country = (TextView) rowView.findViewById(R.id.txt_country);
            letter = (TextView) rowView.findViewById(R.id.lbl_toggle_discription);
            seperator = (RelativeLayout) rowView.findViewById(R.id.alphabetic_seperator);
            // Hidden by default; populate decides the visibility for each position.
            seperator.setVisibility(View.GONE);
            return this;
        }

        DirectoryItemHolder populate(DirectoryItem dirItem, int position)
        {
            office.setText(dirItem.getOffice());
            country.setText(dirItem.getCountry());
            if(checkSeperatorToShow(position)){
                // Three leading spaces indent the letter inside the separator.
                letter.setText("   "+dirItem.getLetter());
                seperator.setVisibility(View.VISIBLE);
            }else{
                seperator.setVisibility(View.GONE);
            }

            return this;
        }

        DirectoryItemHolder showHideCountry(boolean showCountry)
        {
            country.setVisibility(showCountry ? View.VISIBLE : View.GONE);
            return this;
        }
    }
}
