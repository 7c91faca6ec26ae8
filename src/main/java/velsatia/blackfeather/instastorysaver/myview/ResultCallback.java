/*
 * Callback contract that delivers either a result string or a failure cause string.
 */
package velsatia.blackfeather.instastorysaver.myview;

interface ResultCallback {
    void onResult(String result);

    void onFailure(String cause);
}
