package androidx.databinding;

/**
 * The binding component type passed to the binding classes. The app's binding adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
