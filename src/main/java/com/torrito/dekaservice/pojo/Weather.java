/*
 * Carries one weather reading for a city, filled from JSON by Jackson, passed between Android
 * components as a Parcelable, and turned into drawable ids for display. The parcel constructor and
 * writeToParcel encode the fields in one fixed order. Two lookups compare the icon id against
 * eight string constants, one for small drawables and one for full-size ones. They treat an
 * unrecognised id differently: the small lookup falls back to the clear-day drawable, while the
 * full-size lookup returns -1.
 */
package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrito.dekaservice.R;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Weather implements Parcelable {
    /**
     * Each constant is a final String with a literal initializer, which makes it a constant
     * variable and lets it label the switch cases below. Without final those cases would not
     * compile. String switches match with equals, so "Rain" would not match RAIN.
     */
    private final String CLEAR_DAY = "clear-day";
    private final String CLEAR_NIGHT = "clear-night";
    private final String CLOUDY = "cloudy";
    private final String PARTLY_CLOUDY_DAY = "partly-cloudy-day";
    private final String PARTLY_CLOUDY_NIGHT = "partly-cloudy-night";
    private final String RAIN = "rain";
    private final String SNOW = "snow";
    private final String WIND = "wind";

    /**
     * Nullable. It is parcelled with a presence byte, 0 for null or 1 followed by the long.
     */
    private Long countryId;
    private String city;
    @JsonProperty("temperature")
    private double temperatura;
    private double temperaturaMax;
    private double temperaturaMin;
    private int presionAtmosferica;
    @JsonProperty("humidity")
    private int humedad;
    @JsonProperty("windSpeed")
    private double velViento;
    @JsonProperty("windDir")
    private int dirViento;
    @JsonProperty("time")
    private String hora;
    /**
     * Selects the drawable in both icon lookups. When it is null, both lookups return -1.
     */
    private String iconId;

    /**
     * Jackson needs this no-argument constructor to build instances from JSON.
     */
    public Weather() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Any mismatch misreads every later
     * field.
     */
    protected Weather(Parcel in) {
        // A 0 flag means the id was null, and no long follows it.
        countryId = in.readByte() == 0 ? null : in.readLong();
        city = in.readString();
        temperatura = in.readDouble();
        temperaturaMax = in.readDouble();
        temperaturaMin = in.readDouble();
        presionAtmosferica = in.readInt();
        humedad = in.readInt();
        velViento = in.readDouble();
        dirViento = in.readInt();
        hora = in.readString();
        iconId = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getTemperatura() {
        return temperatura;
    }

    public void setTemperatura(double temperatura) {
        this.temperatura = temperatura;
    }

    public double getTemperaturaMax() {
        return temperaturaMax;
    }

    public void setTemperaturaMax(double temperaturaMax) {
        this.temperaturaMax = temperaturaMax;
    }

    public double getTemperaturaMin() {
        return temperaturaMin;
    }

    public void setTemperaturaMin(double temperaturaMin) {
        this.temperaturaMin = temperaturaMin;
    }

    public int getPresionAtmosferica() {
        return presionAtmosferica;
    }

    public void setPresionAtmosferica(int presionAtmosferica) {
        this.presionAtmosferica = presionAtmosferica;
    }

    public int getHumedad() {
        return humedad;
    }

    public void setHumedad(int humedad) {
        this.humedad = humedad;
    }

    public double getVelViento() {
        return velViento;
    }

    public void setVelViento(double velViento) {
        this.velViento = velViento;
    }

    public int getDirViento() {
        return dirViento;
    }

    public void setDirViento(int dirViento) {
        this.dirViento = dirViento;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (countryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(countryId);
        }
        dest.writeString(city);
        dest.writeDouble(temperatura);
        dest.writeDouble(temperaturaMax);
        dest.writeDouble(temperaturaMin);
        dest.writeInt(presionAtmosferica);
        dest.writeInt(humedad);
        dest.writeDouble(velViento);
        dest.writeInt(dirViento);
        dest.writeString(hora);
        dest.writeString(iconId);
    }
    /**
     * Works in two passes. The icon id first becomes an index from 0 to 7, and then that index
     * becomes a small drawable. For example, "rain" gives 5, which gives R.drawable.ic_rain_small.
     */
    public int getSmallResourceIconId()
    {
        int smallResourceId=-1;
        // A null icon id skips both switches, so the method returns -1.
        if(iconId!=null)
        {
            // An id that matches no case leaves smallResourceId at -1.
            switch (iconId)
            {
                case CLEAR_DAY:
                    smallResourceId=0;
                    break;
                case CLEAR_NIGHT:
                    smallResourceId=1;
                    break;
                case CLOUDY:
                    smallResourceId=2;
                    break;
                case PARTLY_CLOUDY_DAY:
                    smallResourceId=3;
                    break;
                case PARTLY_CLOUDY_NIGHT:
                    smallResourceId=4;
                    break;
                case RAIN:
                    smallResourceId=5;
                    break;
                case SNOW:
                    smallResourceId=6;
                    break;
                case WIND:
                    smallResourceId=7;
                    break;
            }

            // The default case catches the -1 left by an unmatched id. A non-null id such as
            // "sleet" therefore returns R.drawable.ic_clear_day_small rather than -1.
            switch (smallResourceId)
            {
                case 0:
                    smallResourceId =R.drawable.ic_clear_day_small;
                    break;
                case 1:
                    smallResourceId =R.drawable.ic_clear_night_small;
                    break;
                case 2:
                    smallResourceId =R.drawable.ic_cloudy_small;
                    break;
                case 3:
                    smallResourceId =R.drawable.ic_partly_cloudy_day_small;
                    break;
                case 4:
                    smallResourceId =R.drawable.ic_partly_cloudy_night_small;
                    break;
                case 5:
                    smallResourceId =R.drawable.ic_rain_small;
                    break;
                case 6:
                    smallResourceId =R.drawable.ic_snow_small;
                    break;
                case 7:
                    smallResourceId =R.drawable.ic_wind_small;
                    break;
                default:
                    smallResourceId =R.drawable.ic_clear_day_small;
            }
        }
        return smallResourceId;
    }
    /**
     * Maps the icon id straight to a full-size drawable in one switch, so "snow" gives
     * R.drawable.ic_snow.
     */
    public int getResourceIconId()
    {
        int resourceId=-1;
        // A null id skips the lookup entirely.
        if(iconId!=null)
        {
            switch (iconId)
            {
                case CLEAR_DAY:
                    resourceId=R.drawable.ic_clear_day;
                    break;
                case CLEAR_NIGHT:
                    resourceId=R.drawable.ic_clear_night;
                    break;
                case CLOUDY:
                    resourceId=R.drawable.ic_cloudy;
                    break;
                case PARTLY_CLOUDY_DAY:
                    resourceId=R.drawable.ic_partly_cloudy_day;
                    break;
                case PARTLY_CLOUDY_NIGHT:
                    resourceId=R.drawable.ic_partly_cloudy_night;
                    break;
                case RAIN:
                    resourceId=R.drawable.ic_rain;
                    break;
                case SNOW:
                    resourceId=R.drawable.ic_snow;
                    break;
                case WIND:
                    resourceId=R.drawable.ic_wind;
                    break;
            }
        }
        // Unlike the small lookup, this has no default case, so a null or unmatched id returns -1.
        // Callers have to handle -1 before using the result as a drawable.
        return resourceId;
    }
}
