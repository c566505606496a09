/*
 * Empty marker type; the presenter holds its view as one and casts it.
 */
package app.pay.nativemain;

public interface ViewRef {

}
