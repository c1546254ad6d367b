package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, as the data-binding build generates it: the app's mapper and
 * those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.raltanor.headportrait.DataBinderMapperImpl());
    }
}
