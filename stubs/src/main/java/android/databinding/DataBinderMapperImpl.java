/*
 * Stand-in for the data-binding runtime (the 3.x runtime of android.databinding, which no registry
 * serves): the mapper DataBindingUtil starts from. It holds the app's own mapper, which brings in
 * its dependencies.
 */
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.briroza.robot.DataBinderMapperImpl());
    }
}
