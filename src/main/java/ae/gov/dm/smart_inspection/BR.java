/*
 * Declares one public static int constant, _all, fixed at zero.
 */
package ae.gov.dm.smart_inspection;

public class BR {
  public static final int _all = 0;
}
