package app.bridge3;

import com.ixsatix.gnb.models.GNBTenantModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface TeamBridge {
    public void organizationProviderDidFetchOrganizationInfo(Function2<? super GNBTenantModel, ? super BridgeReply, Unit> callback);
    public void organizationProviderDidNotifyNeedUpdate(Function1<? super BridgeReply, Unit> callback);
    public void organizationProviderDidSwitchOrganization(final String teamId, Function1<? super BridgeReply, Unit> callback);
    public void leaveTeam(final String teamId, Function1<? super BridgeReply, Unit> callback);
    /**
     * enable is a primitive boolean, so null cannot reach it. appType in
     * organizationProviderDidSwitchOrganizationV2 is a Number.
     */
    public void organizationProviderDidNotifyTeamUpgradeResult(final boolean enable, Function1<? super BridgeReply, Unit> callback);
    public void organizationProviderDidSwitchOrganizationV2(final String teamId, final Number appType, Function1<? super BridgeReply, Unit> callback);
}
