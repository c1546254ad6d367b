package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; the Android build generates it in each app. It
 * joins the app's own mapper (which adds the library's) into one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.raltanor.headportrait.DataBinderMapperImpl());
    }
}
