// Stand-in for the OneWay ad SDK: an SDK error kind.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, CAMPAIGN_NO_FILL, SHOW_ERROR, INTERNAL_ERROR
}
