package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by name. It merges the app module's mapper, which in turn
 * lists the library adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanlatix.driver.DataBinderMapperImpl());
  }
}
