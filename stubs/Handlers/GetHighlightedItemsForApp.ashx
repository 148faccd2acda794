<?xml version="1.0" encoding="utf-8"?>
<!-- Stub highlights feed: what http://mobileapp.example/Handlers/GetHighlightedItemsForApp.ashx
     answers here, one HighlightedItem of each Type that the Home tab shows. -->
<HighlightedItems>
  <HighlightedItem>
    <Type>Event</Type>
    <Content><![CDATA[<h3>Assistive Technology Expo</h3><p>Meet the CAP team on March 3.</p>]]></Content>
    <Thumbnail>http://mobileapp.example/images/event.png</Thumbnail>
  </HighlightedItem>
  <HighlightedItem>
    <Type>Video</Type>
    <Content><![CDATA[<h3>Welcome to CAP</h3><p>A two-minute tour of the program.</p>]]></Content>
    <Thumbnail>http://mobileapp.example/images/video.png</Thumbnail>
    <VideoLink>http://mobileapp.example/Videos/Welcome</VideoLink>
  </HighlightedItem>
  <HighlightedItem>
    <Type>Solution</Type>
    <Content><![CDATA[<h3>Screen Readers</h3><p>Software that reads the screen aloud.</p>]]></Content>
    <Thumbnail>http://mobileapp.example/images/solution.png</Thumbnail>
  </HighlightedItem>
  <HighlightedItem>
    <Type>odometer</Type>
    <Content>004213</Content>
    <ImageLink>http://mobileapp.example/images/odometer.png</ImageLink>
  </HighlightedItem>
</HighlightedItems>
