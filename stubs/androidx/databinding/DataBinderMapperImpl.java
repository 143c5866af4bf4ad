// Stand-in for the mapper that the data binding compiler generates for the app: merges the app's generated mapper (com.huaban.androidapp.DataBinderMapperImpl, which collects the others) and the video module's (com.ixsatix.video.DataBinderMapperImpl), found by name.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.huaban.androidapp.DataBinderMapperImpl");
        addMapper("com.ixsatix.video.DataBinderMapperImpl");
    }
}
