/*
 * Shows stored weather data on a home-screen widget tile and scales its text to fit the tile. The
 * constructor inflates the layout into the inherited container and gives it a blue gradient. It
 * wires a click that opens the weather screen and subscribes this view for updates, then fills the
 * fields once. Each update ignores the data passed in and reloads the stored weather from
 * preferences. On measure, the container becomes a square, and each text line shrinks in 2 px
 * steps until it fits its share of the height. Leftover space then trims the content padding.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.ShortcutWidgetView;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

public class WeatherWidgetView2 extends ShortcutWidgetView implements WidgetWeatherActivity.WeatherUpdateListener {

    public WeatherWidgetView2(Context context) {
        super(context);
        // The third argument attaches the inflated views to the container, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(launcher).inflate(R.layout.weather_widget_layout2, container, true);

        container.setStartColor(0xFF2E88BF);
        container.setEndColor(0xFF63A8CA);

        cityName = (TextView) findViewById(R.id.city_name);
        iconFrame = (ImageView) findViewById(R.id.icon_frame);
        temperatureText = (AppCompatTextView) findViewById(R.id.weather_temperature);
        highLowText = (TextView) findViewById(R.id.weather_high_low);
        conditionText = (TextView) findViewById(R.id.condition_text);
        conditionIcon = (ImageView) findViewById(R.id.weather_condition_icon);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetWeatherActivity.launch(launcher);
                MobclickAgent.onEvent(launcher, "desktop_click_weather");
                // Subscribing on click means the widget refreshes once the weather screen reports
                // new data.
                WidgetWeatherActivity.setWeatherUpdateListener(WeatherWidgetView2.this);
            }
        });

        // Fills the fields at once. The null is harmless because the argument is replaced by the
        // stored data.
        onWeatherUpdated(null);
    }

    TextView cityName;
    ImageView iconFrame;
    ImageView conditionIcon;

    AppCompatTextView temperatureText;

    TextView highLowText;
    TextView conditionText;

    ViewGroup contentContainer;

    @Override
    public void onWeatherUpdated(WeatherData.WeatherInfo weatherInfo) {
        // The parameter is overwritten here, so every refresh shows whatever the weather
        // preferences hold.
        weatherInfo = WidgetWeatherActivity.loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
        if (weatherInfo != null) {
            cityName.setText(weatherInfo.getCityName());
            try {
                conditionIcon.setImageResource(weatherInfo.getIconRes());
            } catch (Exception e) {
                // Falls back to a fixed icon when the stored icon resource cannot be set.
                conditionIcon.setImageResource(R.drawable.weather_icon_fog_rain);
            }
            temperatureText.setText(weatherInfo.getTemperature());
            // A high of 30 and a low of 20 give "H:30 L:20".
            highLowText.setText(new StringBuilder("H:").append(weatherInfo.getHigh()).append(" L:").append(weatherInfo.getLow()).toString());
            conditionText.setText(weatherInfo.getCondition());
        } else {
            // With nothing stored, the tile asks the user to set it up and blanks the other texts.
            cityName.setText(getResources().getString(R.string.click_to_setup));
            temperatureText.setText("");
            highLowText.setText("");
            conditionText.setText("");
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        ViewGroup.LayoutParams ownLp = getLayoutParams();
        // Outside a CellLayout, the spans default to 4 rows by 2 columns.
        CellLayout.LayoutParams lp = ownLp instanceof CellLayout.LayoutParams ? (CellLayout.LayoutParams) ownLp : null;
        int vSpan = lp != null ? lp.cellVSpan : 4;
        int hSpan = lp != null ? lp.cellHSpan : 2;
        // Division happens before doubling. For example, height 800 with 4 rows gives 400, and
        // width 600 with 2 columns gives 600, so the square side is 400.
        int minSize = Math.min(layoutParams.height / vSpan * 2, layoutParams.width / hSpan * 2);

        container.measure(MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY));

        // Each text shrinks until it fits its share of the widget height
        cityName.setTextSize(14);
        int cityNameHeight;
        // The city name may be at most 12% of the layout height. With a height of 400 the limit is
        // 48 px, and each pass removes 2 px of text size.
        while (true) {
            cityName.measure(0, 0);
            cityNameHeight = cityName.getMeasuredHeight();

            if (layoutParams.height * 0.12 < cityNameHeight) {
                cityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cityName.getTextSize() - 2f));
            } else {
                ((View) iconFrame.getParent()).measure(0, MeasureSpec.makeMeasureSpec(cityNameHeight, MeasureSpec.EXACTLY));
                iconFrame.measure(MeasureSpec.makeMeasureSpec(cityNameHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cityNameHeight, MeasureSpec.EXACTLY));

                break;
            }
        }


        temperatureText.setTextSize(43);
        int temperatureHeight;
        while (true) {
            temperatureText.measure(0, 0);
            temperatureHeight = temperatureText.getMeasuredHeight();

            // The temperature, which starts at 43 sp, may take up to 28.8% of the layout height.
            if (layoutParams.height * 0.288 < temperatureHeight) {
                temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureText.getTextSize() - 2f));
            } else {
                break;
            }
        }

        // The icon is not measured again here, so this height comes from the earlier measure pass.
        int iconHeight = conditionIcon.getMeasuredHeight();

        highLowText.setTextSize(13);
        int highLowHeight;
        while (true) {
            highLowText.measure(0, 0);
            highLowHeight = highLowText.getMeasuredHeight();

            if (layoutParams.height * 0.115 < highLowHeight) {
                highLowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (highLowText.getTextSize() - 2f));
            } else {
                break;
            }
        }

        // The condition line reuses the fitted high/low size in pixels, so both lines match.
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLowText.getTextSize());
        conditionText.measure(0, 0);
        int conditionHeight = conditionText.getMeasuredHeight();

        int paddingTop = contentContainer.getPaddingTop();
        int paddingBottom = contentContainer.getPaddingBottom();

        // This is the space left in the square after the five measured heights. For example, 400
        // minus 360 leaves 40.
        int leftHeight = minSize - cityNameHeight - temperatureHeight - iconHeight - highLowHeight - conditionHeight;

        // When the leftover is less than the current padding, it is split evenly. With 40 left and
        // 60 of padding, top and bottom become 20 each.
        if (leftHeight < paddingBottom + paddingTop) {
            contentContainer.setPadding(contentContainer.getPaddingLeft(), leftHeight / 2, contentContainer.getPaddingRight(), leftHeight / 2);
        }
    }

}
