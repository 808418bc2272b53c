package com.torrito.dekaservice.dto;

import com.torrito.dekaservice.pojo.IUser;

import java.util.List;

/**
 * Users of a house with their distance to it.
 */
public class UserLocationsDto {

    private List<UserLocation> locations;

    public List<UserLocation> getLocations() {
        return locations;
    }

    public static class UserLocation implements IUser {

        private String name;
        private String surnames;
        private String image;
        /**
         * Distance to the house, in the unit of Installation.radioGeolocation.
         */
        private Double distance;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getSurnames() {
            return surnames;
        }

        @Override
        public String getImage() {
            return image;
        }

        public Double getDistance() {
            return distance;
        }
    }
}
