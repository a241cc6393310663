/*
 * Turns positional Object[] arrays into GACBean objects, one concrete bean class per
 * Data.BeanType. createBeanByResponce asks the subclass's getValidated*Params method for an array
 * built from a GacResponce and passes it to createBean, which hands it to the create method for
 * that type; createBean can also be called directly with a ready array. Each create method casts
 * fixed indexes, so the array must follow that method's layout: a wrong element type throws
 * ClassCastException and a short array throws ArrayIndexOutOfBoundsException. Types outside the
 * nine listed give null.
 */
package com.lanrifen.utils;

import android.util.Log;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.Port;
import com.lanrifen.beans.app.Service;
import com.lanrifen.beans.entity.ContactBean;
import com.lanrifen.data.Data;
import com.lanrifen.sys.GacResponce;

import java.util.ArrayList;

public abstract class BeanCreator {

  protected ArrayList<GACBean> beanList;

  /**
   * Creates a bean of the given type from the validated params of a response.
   * 
   * @param type
   * @param responce
   * @return the bean, or null for an unsupported type
   */
  public GACBean createBeanByResponce(Data.BeanType type, GacResponce responce) {
    GACBean bean;
    // Each case pairs the getter for a type with the same type in createBean, so a getter's array
    // must match the layout of that type's create method.
    switch (type) {
    case CONTACT:
      bean = createBean(type, getValidatedContactParams(responce));
      break;
    case LOCATION:
      bean = createBean(type, getValidatedLocationParams(responce));
      break;
    case SERVICE:
      bean = createBean(type, getValidatedServiceParams(responce));
      break;
    case LOCATION_SERVICE:
      bean = createBean(type, getValidatedLocationServiceParams(responce));
      break;
    case FAVORITE:
      bean = createBean(type, getValidatedFavoriteParams(responce));
      break;
    case COUNTRY:
      bean = createBean(type, getValidatedCountryParams(responce));
      break;
    case CONFIG:
      bean = createBean(type, getValidatedConfigParams(responce));
      break;
    case PORT:
      bean = createBean(type, getValidatedPortParams(responce));
      break;
    case NEWS:
      bean = createBean(type, getValidatedNewsParams(responce));
      break;
    default:
      // Any BeanType not listed returns null, so callers must check the result.
      bean = null;
      break;
    }
    return bean;
  }

  /**
   * Prepare and clean response params for each bean type.
   */
  protected abstract Object[] getValidatedContactParams(GacResponce responce);

  protected abstract Object[] getValidatedConfigParams(GacResponce responce);

  protected abstract Object[] getValidatedCountryParams(GacResponce responce);

  protected abstract Object[] getValidatedFavoriteParams(GacResponce responce);

  protected abstract Object[] getValidatedLocationParams(GacResponce responce);

  protected abstract Object[] getValidatedLocationServiceParams(
      GacResponce responce);

  protected abstract Object[] getValidatedNewsParams(GacResponce responce);

  protected abstract Object[] getValidatedPortParams(GacResponce responce);

  protected abstract Object[] getValidatedServiceParams(GacResponce responce);

  /**
   * Same dispatch as createBeanByResponce but on a caller-built array; a null array throws
   * NullPointerException at the first index read.
   */
  public GACBean createBean(Data.BeanType type, Object[] parameters) {
    GACBean bean;
    switch (type) {
    case CONTACT:
      bean = createContactBean(parameters);
      break;
    case LOCATION:
      bean = createLocationBean(parameters);
      break;
    case SERVICE:
      bean = createServiceBean(parameters);
      break;
    case LOCATION_SERVICE:
      bean = createLocationServiceBean(parameters);
      break;
    case FAVORITE:
      bean = createFavoriteBean(parameters);
      break;
    case COUNTRY:
      bean = createCountryBean(parameters);
      break;
    case CONFIG:
      bean = createConfigBean(parameters);
      break;
    case PORT:
      bean = createPortBean(parameters);
      break;
    case NEWS:
      bean = createNewsBean(parameters);
      break;
    default:
      bean = null;
      break;
    }
    return bean;
  }

  protected GACBean createContactBean(Object[] params) {
    Contact contact = new Contact();
    // Layout: 0 id, 1 name, 2 email, 3 mobile, 4 office, 6 deleted, 7 country, 8 title. Index 5 is
    // not read, and the version is always DEFAULT_VERSION.
    contact.setID((Integer) params[0]);
    contact.setName((String) params[1]);
    contact.setEmail((String) params[2]);
    contact.setPhoneMobile((String) params[3]);
    contact.setPhoneOffice((String) params[4]);
    contact.setVersion(Data.DEFAULT_VERSION);
    contact.setDeleted((Boolean) params[6]);
    contact.setCountry((String) params[7]);
    contact.setTitle((String) params[8]);
    return contact;
  }

  /**
   * Layout: 0 id, 1 address, 3 email, 4 phone, 5 website, 6 deleted, 7 geo location, 8 name; index
   * 2 is not read. The name at index 8 is then split into country, city and service.
   */
  protected GACBean createLocationBean(Object[] params) {
    Location location = new Location();
    location.setID((Integer) params[0]);
    location.setAddress((String) params[1]);
    location.setEmail((String) params[3]);
    location.setPhone((String) params[4]);
    location.setWebSite((String) params[5]);
    location.setVersion(Data.DEFAULT_VERSION);
    location.setDeleted((Boolean) params[6]);
    location.setGeoLocation((String) params[7]);
    location.setLocationName((String) params[8]);
    // Any exception from the split is caught and logged, and the bean is still returned with the
    // fields set so far. Example: name "France," splits to ["France"], so the country is set and
    // reading index 1 throws, leaving the city unset.
    try {
      additionalLocationBean(location, (String) params[8]);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("TAG", "location name : " + params[8]
          + "location phone : " + params[4] + "location address : "
          + params[1]);
    }
    return location;
  }

  /**
   * Layout: 0 id, 4 email, 5 phone, 6 deleted; indexes 1 to 3 are not read and no version is set.
   */
  protected GACBean createLocationServiceBean(Object[] params) {
    LocationService locService = new LocationService();
    locService.setID((Integer) params[0]);
    locService.setEmail((String) params[4]);
    locService.setPhone((String) params[5]);
    locService.setDeleted((Boolean) params[6]);
    return locService;
  }

  /**
   * Layout: 0 id, 1 name, 2 parent id as Integer, 3 deleted.
   */
  protected GACBean createServiceBean(Object[] params) {
    Service service = new Service();
    service.setID((Integer) params[0]);
    service.setName((String) params[1]);
    service.setParent((Integer) params[2]);
    service.setVersion(Data.DEFAULT_VERSION);
    service.setDeleted((Boolean) params[3]);
    return service;
  }

  /**
   * Layout: 0 id, 1 ContactBean, 2 email, 3 email source as a Data.BeanType.
   */
  protected GACBean createFavoriteBean(Object[] params) {
    Favorite favorite = new Favorite();
    favorite.setID((Integer) params[0]);
    favorite.setContact((ContactBean) params[1]);
    favorite.setEmail((String) params[2]);
    favorite.setEmailSource((Data.BeanType) params[3]);
    return favorite;
  }

  /**
   * Layout: 0 id, 1 country code, 2 name, 3 deleted.
   */
  protected GACBean createCountryBean(Object[] params) {
    Country country = new Country();
    country.setID((Integer) params[0]);
    country.setCountryCode((String) params[1]);
    country.setName((String) params[2]);
    country.setDeleted((Boolean) params[3]);
    return country;
  }

  protected GACBean createConfigBean(Object[] params) {
    Configuration configuration = new Configuration();
    // Key and value are passed on without casts. SettingsFragment passes {ID_AUTO_INC, key, value
    // as a string}.
    configuration.setID((Integer) params[0]);
    configuration.setKey(params[1]);
    configuration.setValue(params[2]);
    return configuration;
  }

  /**
   * Layout: 0 id, 3 name, 4 deleted; indexes 1 and 2 are not read.
   */
  protected GACBean createPortBean(Object[] params) {
    Port port = new Port();
    port.setID((Integer) params[0]);
    port.setName((String) params[3]);
    port.setDeleted((Boolean) params[4]);
    return port;
  }

  /**
   * Layout: 0 id, 1 body, 2 title, 3 date as a String, 4 load URL; no deleted flag or version is
   * set.
   */
  protected GACBean createNewsBean(Object[] params) {
    Article news = new Article();
    news.setID((Integer) params[0]);
    news.setBody((String) params[1]);
    news.setTitle((String) params[2]);
    news.setDate((String) params[3]);
    news.setLoadURL((String) params[4]);
    return news;
  }

  /**
   * Splits a location name of the form "country, city; service" into its parts.
   */
  protected void additionalLocationBean(Location location, String name) {
    // Both separators are checked first, then comma only, then semicolon only, else the whole name
    // is the city. Example: "France, Paris; Sea" gives country France, city Paris, service Sea.
    // String.split never yields null elements, so a missing piece shows up as
    // ArrayIndexOutOfBoundsException, caught in createLocationBean.
    if (name.contains(",") && name.contains(";")) {
      // Only the first two ';' pieces and the first two ',' pieces are used. "Paris; Sea, Air"
      // gives city Paris and service "Sea, Air", because the comma comes after the semicolon.
      String[] values = name.trim().split(";");
      if (values != null && values[0] != null && values[0].contains(",")) {
        String[] inValues = values[0].trim().split(",");
        if (inValues != null && inValues[0] != null) {
          location.setCountryStr(inValues[0].trim());
        }
        if (inValues != null && inValues[1] != null) {
          location.setCityStr(inValues[1].trim());
        }
      } else if (values != null && values[0] != null) {
        location.setCityStr(values[0].trim());
      }
      if (values != null && values[1] != null) {
        location.setServiceStr(values[1].trim());
      }

    } else if (name.contains(",")) {
      // Comma only, e.g. "France, Paris": country France, city Paris; no service is set.
      String[] inValues = name.trim().split(",");
      if (inValues != null && inValues[0] != null) {
        location.setCountryStr(inValues[0].trim());
      }
      if (inValues != null && inValues[1] != null) {
        location.setCityStr(inValues[1].trim());
      }

    } else if (name.contains(";")) {
      // Semicolon only, e.g. "Paris; Sea": city Paris, service Sea; no country is set.
      String[] inValues = name.trim().split(";");
      if (inValues != null && inValues[0] != null) {
        location.setCityStr(inValues[0].trim());
      }
      if (inValues != null && inValues[1] != null) {
        location.setServiceStr(inValues[1].trim());
      }

    } else {
      // No separator: the trimmed name is the city, e.g. " Paris " gives Paris.
      location.setCityStr(name.trim());
    }

  }

  /**
   * Subclass hooks that take a response, a key and a default value.
   */
  protected abstract Object applyValidatedValue(GacResponce responce,
      Object key, Object def);

  protected abstract Object applyValidatedValues(GacResponce responce,
      Object key, Object def);

}
