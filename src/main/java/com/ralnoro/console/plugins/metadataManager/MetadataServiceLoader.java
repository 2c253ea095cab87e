/*
 * Keeps one shared set of metadata management service clients, built from a Spring context tied to
 * the console's current session. setConsole must run before connect, because connect reads the
 * console's session context. connect exposes that session through a SettableUserSessionFactory
 * singleton in a parent context, loads autowire-context.xml and stores five service beans in
 * static fields. disconnect clears those fields and closes the context, and each getter returns
 * null before connect, after disconnect, or when connect found no session.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.authentication.helper.SettableUserSessionFactory;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataAnalysisService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataConfigurationService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

public class MetadataServiceLoader
{
  /**
   * Set by connect and cleared by disconnect, which also closes it.
   */
  private static ClassPathXmlApplicationContext applicationContext;

  private static MetadataRepositoryService repositoryService = null;
  private static MetadataConfigurationService configurationService = null;
  private static MetadataServerService serverService = null;
  private static MetadataBackupService backupService = null;
  private static MetadataAnalysisService analysisService = null;
  private static ConsoleInterface console;

  private MetadataServiceLoader() {
  }

  public static void setConsole(ConsoleInterface cons) {
    console = cons;
  }

  public static void connect() {
    // A second connect first tears down the previous context, so services from an older session
    // never survive a reconnect, even when the new session turns out to be null.
    if(applicationContext != null) {
      disconnect();
    }
    SessionContextInterface session = console.getSessionContext();
    if(session == null)return;
    SettableUserSessionFactory userSessionFactory = new SettableUserSessionFactory();
    userSessionFactory.setSessionContext(session);

    // Registering the factory as a ready-made singleton makes this session's factory available to
    // the child context's beans under the name userSessionFactory. The parent is refreshed so it
    // can serve beans before the child context uses it.
    GenericApplicationContext parent = new GenericApplicationContext();
    parent.getBeanFactory().registerSingleton("userSessionFactory", userSessionFactory);
    parent.refresh();

    // The XML path is resolved relative to RootNode's package on the classpath.
    applicationContext = new ClassPathXmlApplicationContext(new String[] {"autowire-context.xml"}, RootNode.class, parent);

    repositoryService = (MetadataRepositoryService)applicationContext.getBean("MetadataRepositoryService");
    configurationService = (MetadataConfigurationService)applicationContext.getBean("MetadataConfigurationService");
    serverService = (MetadataServerService)applicationContext.getBean("MetadataServerService");
    analysisService = (MetadataAnalysisService)applicationContext.getBean("MetadataAnalysisService");
    backupService = (MetadataBackupService)applicationContext.getBean("MetadataBackupService");
  }

  public static void disconnect() {
    // Fields are cleared before the context is closed. The null check means a second disconnect,
    // or one before any connect, only clears the fields.
    repositoryService = null;
    configurationService = null;
    serverService = null;
    backupService = null;
    analysisService = null;
    if(applicationContext != null) {
      applicationContext.close();
      applicationContext = null;
    }
  }

  public static MetadataAnalysisService getAnalysisService() {
    return analysisService;
  }

  public static MetadataBackupService getBackupService() {
    return backupService;
  }

  public static MetadataConfigurationService getConfigurationService() {
    return configurationService;
  }

  public static MetadataRepositoryService getRepositoryService() {
    return repositoryService;
  }

  public static MetadataServerService getServerService() {
    return serverService;
  }
}
