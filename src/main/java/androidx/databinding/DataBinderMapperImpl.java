package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name, which the data-binding compiler would generate.
 * It hands every lookup to the app's own mapper and, through its dependencies, the adapters'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velvarix.leduobao.DataBinderMapperImpl());
    }
}
