/*
 * Binds a list of daily forecasts into a RecyclerView whose position 0 uses a header layout and
 * every later position an item layout, both filled from the same list. The owner fills the list
 * with addItems and clearData, and may set a current temperature and icon that only the header and
 * its color use. None of these four setters notifies the view, so the caller must. getRowColor
 * links the two row types: each item's gradient reads the color of the row above, so the header's
 * temperature also tints the top of row 1.
 */
package com.torlanix.momitshd.adapters;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Forecast;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.MomitColors;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists forecasts with a header row first. The header shows forecastList.get(0), and every other
 * row shows the forecast at its own index. Each item's gradient starts from the color of the row
 * above it.
 */
public class ForecastRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Forecast> forecastList;
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Written on every bind, but the gradient reads the row above through getRowColor rather than
     * this field.
     */
    int lastColor;
    /**
     * -1 means no current temperature: the header and getRowColor use it only when it is greater
     * than -1, and otherwise fall back to the first forecast's average of max and min.
     */
    private double currentTemperature = -1;
    /**
     * -1 means no icon; the header shows it only for values above 0 and otherwise sets INVISIBLE,
     * which keeps the icon's space in the layout.
     */
    @DrawableRes private int currentIconRes = -1;

    public ForecastRecyclerAdapter() {
        forecastList = new ArrayList<>();
    }

    @Override
    public int getItemViewType( int position ) {
        // With a single forecast the list shows only the header, and forecastList.get(0) never
        // appears as an item row.
        return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

        RecyclerView.ViewHolder holder;
        View view;

        if( viewType == TYPE_ITEM ) {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.forecast_item, parent, false );
            holder = new CustomViewHolder( view );
        }

        // header
        else {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.forecast_header_layout, parent, false );
            holder = new HeaderViewItem( view );
        }

        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {

        if( getItemViewType(position) == TYPE_ITEM ) {

            Forecast forecast = getItem( position );

            CustomViewHolder itemHolder = ((CustomViewHolder) holder);

            // Taken from the row above's data, not from the row bound last, so the gradient runs
            // from the previous row's color into this row's color in whatever order rows are bound.
            int previousColor = getRowColor( position - 1 );

            // With three forecasts, row 2 runs from the color of forecast 1's average to that of
            // forecast 2's, while row 1 starts from the header's color.
            lastColor = getRowColor( position );

            // setBackground exists only from API 16 (JELLY_BEAN); older devices get the same
            // gradient through setBackgroundDrawable.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                itemHolder.container.setBackground( new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{ previousColor, lastColor }) );
            else
                itemHolder.container.setBackgroundDrawable( new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{ previousColor, lastColor } ) );

            itemHolder.day.setText( DateUtils.getDayOfWeekName( forecast.getTime() ) );
            itemHolder.icon.setImageResource( forecast.getSmallResourceIconId() );
            // %.1f uses the default locale, so the decimal separator may be a comma; a converted
            // value of 12.34 shows as 12.3º.
            itemHolder.min.setText( String.format( "%.1f", Utils.getDegreeUserFomat(forecast.getTemperatureMin()) ) + "º" );
            itemHolder.max.setText( String.format( "%.1f", Utils.getDegreeUserFomat(forecast.getTemperatureMax()) ) + "º" );
            itemHolder.rain.setText( String.format("%.1f", forecast.getPrecipProbability()) + "%" );
        }

        // header
        else {

            Forecast forecast = getItem( position );

            // A null entry at index 0 skips every header update, leaving whatever the recycled
            // view last showed.
            if( forecast != null ) {

                HeaderViewItem headerItem = ((HeaderViewItem) holder);

                // The color of the temperature shown below, which the first item row's gradient
                // starts from.
                lastColor = getRowColor( position );

                headerItem.container.setBackgroundColor( lastColor );

                if( currentTemperature > -1 ) {
                    headerItem.forecastTemperature.setText(String.format("%.1f", Utils.getDegreeUserFomat(currentTemperature) ) + "º");
                }

                else {
                    // Without a current temperature the header shows the day's average: max 20 and
                    // min 10 give 15 before Utils.getDegreeUserFomat converts it.
                    double temperature = (forecast.getTemperatureMax() + forecast.getTemperatureMin()) / 2;
                    headerItem.forecastTemperature.setText( String.format( "%.1f", Utils.getDegreeUserFomat(temperature) ) + "º" );
                }

                if( currentIconRes > 0 ) {
                    headerItem.forecastIcon.setVisibility( View.VISIBLE );
                    headerItem.forecastIcon.setImageResource( currentIconRes );
                }

                else headerItem.forecastIcon.setVisibility( View.INVISIBLE );

                headerItem.forecastMax.setText( String.format( "%.1f", Utils.getDegreeUserFomat(forecast.getTemperatureMax()) ) + "º" );
                headerItem.forecastMin.setText( String.format( "%.1f", Utils.getDegreeUserFomat(forecast.getTemperatureMin()) ) + "º" );
                headerItem.forecastRain.setText( String.format( "%.1f", forecast.getPrecipProbability() ) + "%" );
            }
        }
    }

    /**
     * Appends after the existing forecasts; call clearData first to replace them.
     */
    public void addItems( List<Forecast> forecastList ) {
        this.forecastList.addAll( forecastList );
    }

    public void clearData() {
        forecastList.clear();
    }

    /**
     * Affects the header text and the colors of rows 0 and 1 once they are rebound; any value of
     * -1 or below falls back to the day's average.
     */
    public void setCurrentTemperature( double temperature ) {
        this.currentTemperature = temperature;
    }

    public void setCurrentIconRes( @DrawableRes int resId ) {
        this.currentIconRes = resId;
    }

    /**
     * The header takes the color of the temperature it shows, an item row that of its day's
     * average.
     */
    private int getRowColor( int position ) {
        // Position -1 throws IndexOutOfBoundsException, so onBindViewHolder passes position - 1
        // only for items, whose position is at least 1.
        Forecast forecast = getItem( position );
        double medium = ( forecast.getTemperatureMax() + forecast.getTemperatureMin() ) / 2;
        return MomitColors.getColorByTemperature( position == 0 && currentTemperature > -1 ? currentTemperature : medium );
    }

    @Override
    public int getItemCount() {
        return forecastList.size();
    }

    public Forecast getItem( int position ) {
        return forecastList.get( position );
    }

    /**
     * Holder for one forecast day; ButterKnife.bind fills the annotated fields through
     * ForecastRecyclerAdapter$CustomViewHolder_ViewBinding, which throws if forecast_item lacks
     * any of these ids.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView( R.id.container ) View container;
        @BindView( R.id.icon ) ImageView icon;
        @BindView( R.id.day ) TypefaceTextView day;
        @BindView( R.id.min ) TypefaceTextView min;
        @BindView( R.id.max ) TypefaceTextView max;
        @BindView( R.id.rain ) TypefaceTextView rain;

        public CustomViewHolder( View itemView ) {
            super( itemView );
            ButterKnife.bind( this, itemView );
        }
    }

    /**
     * Holder for the header row, bound the same way from forecast_header_layout.
     */
    public class HeaderViewItem extends RecyclerView.ViewHolder {

        @BindView( R.id.container ) View container;
        @BindView( R.id.forecast_icon ) ImageView forecastIcon;
        @BindView( R.id.forecast_temperature ) TypefaceTextView forecastTemperature;
        @BindView( R.id.forecast_min ) TypefaceTextView forecastMin;
        @BindView( R.id.forecast_max ) TypefaceTextView forecastMax;
        @BindView( R.id.forecast_rain ) TypefaceTextView forecastRain;

        public HeaderViewItem( View itemView ) {
            super( itemView );
            ButterKnife.bind( this, itemView );
        }
    }
}
