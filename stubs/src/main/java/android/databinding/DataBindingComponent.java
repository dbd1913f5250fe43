/*
 * Stand-in for the data-binding runtime (the 3.x runtime of android.databinding, which no registry
 * serves): the component handed to bindings. The app declares no custom binding adapters that need
 * one, so it stays empty.
 */
package android.databinding;

public interface DataBindingComponent {
}
