/*
 * Declares an empty public class with no fields or methods.
 */
package ae.gov.dm.smart_inspection;

public class DataBindingInfo {
}
