package androidx.databinding

/**
 * Written by hand in place of the data binding compiler's output: DataBindingUtil loads this class
 * and asks it for the binding of each inflated layout.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        // Every layout lookup is handed to the app's mapper in my.velredor.cinemas.databinding.
        addMapper(my.velredor.cinemas.databinding.DataBinderMapperImpl())
    }
}
