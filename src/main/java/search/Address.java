/*
 * Map building record used as an address search result. It adds a phone number and an address id
 * to the inherited name, address text and longitude/latitude. The five-argument constructor fills
 * every field except the address id, which callers set separately.
 */
package search;

import com.quanotec.javamap.bean.Building;

public class Address
                extends Building {

        /**
         * Set only through setAddressId; neither constructor assigns it, so it starts as null.
         */
        private String addressId;

        public String getPhone() {
                return phone;
        }

        public void setPhone(String phone) {
                this.phone = phone;
        }

        private String phone;

        public Address() {
        }

        /**
         * @param name
         * @param address
         * @param phone
         * @param ln
         * @param lat
         */
        public Address(String name, String address, String phone, double ln, double lat)
        {
                super();
                this.setName(name);
                this.setAddress(address);
                this.phone = phone;
                this.setLn(ln);
                this.setLat(lat);
        }

        public String getAddressId() {
                return addressId;
        }

        public void setAddressId(String addressId) {
                this.addressId = addressId;
        }

}
