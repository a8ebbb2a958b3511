package com.tortadex.prime;

/**
 * Whether the user has bought prime, as the store last read it (store_pref_file/prime_user).
 */
public class PrimeStatus {
    public static boolean primeUser;
}
